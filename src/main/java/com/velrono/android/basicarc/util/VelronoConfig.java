/*
 * Holds the app's shared configuration as static members: endpoint strings, most of them built by
 * joining a few root constants, plus identifiers and cache, database and file names. Fields are
 * set once, in textual order, when the class initializes, so a value derived from a non-final
 * field keeps that field's value from that moment. Two methods compute values at run time:
 * UA_DEFAULT builds the default user agent on first use and caches it in sDefaultUA. getGoShopUrl
 * prefers a server-supplied address from VelronoApplication.configResource and otherwise builds
 * one from the gateway path and the HTTPS switch. Non-final fields are public and mutable, so any
 * caller can change them for the whole process.
 */
package com.velrono.android.basicarc.util;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;

/**
 * Has only static members and the implicit constructor, so it serves as a namespace reached
 * statically.
 */
public class VelronoConfig {

    /**
     * Public and non-final, so it can be reassigned anywhere at run time, and readers see the
     * current value rather than one fixed when they were compiled.
     */
    public static int FLAG_SRC_ANDROID = 22;

    /**
     * Read once during class initialization to build TRACK_CODE_ANDROID_FAV; reassigning it later
     * does not change that derived value.
     */
    public static String VELRONO_LC = "and";

    /**
     * A final int set from a literal is a compile-time constant, so other classes embed 1000 when
     * compiled and must be recompiled if it changes. It is separate from the string version in
     * APP_VERSION_CODE.
     */
    public static final int vercode = 1000;
    /**
     * Kept as a dotted string and mutable, independent of vercode; nothing in this class keeps the
     * two in step.
     */
    public static String APP_VERSION_CODE = "3.5.0.0";
    public static String APP_MARKET_ID = "1";
    public static String APP_MARKET_NAME = "";

    /**
     * Cache behind UA_DEFAULT; null means the user agent has not been built yet, or the last
     * attempt produced null.
     */
    private static String sDefaultUA;
    /**
     * Evaluated after VELRONO_LC during class initialization, giving VELRONO_LC followed by
     * "_fav_all_tao", so "and_fav_all_tao" with the initial value.
     */
    public static String TRACK_CODE_ANDROID_FAV = VELRONO_LC + "_fav_all_tao";

    /** 是否移除广告 */
    public static boolean removeAdwall = false;

    /**
     * These key and secret fields are filled by calling DES.decodeValue while the class
     * initializes. An exception thrown there surfaces as ExceptionInInitializerError, which leaves
     * the whole class unusable, so every other member here would fail along with it.
     */
    public static final String TAOBAO_APP_ID = DES.decodeValue("", "");
    public static final String TAOBAO_APP_ID_UNION_LOGIN = DES.decodeValue("", "");
    public static final String TAOBAO_SECRET = DES.decodeValue("",
            "");
    public static final String DIDI_APP_ID = DES.decodeValue("",
            "");
    public static final String DIDI_SECRET = DES.decodeValue("",
            "");
    public static final String QQ_APP_ID = DES.decodeValue("", "");
    public static final String QQ_APP_KEY = DES.decodeValue("",
            "");
    public static final String WEIBO_APP_ID = DES.decodeValue("", "");

    public static final String WEIXIN_LOGIN_APPID = DES.decodeValue("", "");

    public static final String WEIXIN_LOGIN_SECRET = DES.decodeValue("",
            "");

    /**
     * A plain literal, unlike the neighbouring fields that go through DES.decodeValue.
     */
    public static final String WERBO_APP_SECRET = "";

    public static int FIX_EXE_TYPE = 0;

    /** 是否需要显示引导页 */
    public static boolean NEED_SHOW_GUIDE = false;
    public static final String TAOBAO_CALLBACK = "fanliapp://";
    public static final String LOGIN_CALLBACK = "";
    /**
     * Scheme prefixes that getGoShopUrl puts in front of VELRONO_GW_HTTPS_API, which carries no
     * scheme of its own.
     */
    public static final String API_SCHEME_HTTP = "http://";
    public static final String API_SCHEME_HTTPS = "https://";

    public static final String TT_SECURE_KEY = DES.decodeValue("",
            "");
    public static final String TT_PARTNER = DES.decodeValue("", "");

    /**
     * Mutable flag read at use time; nothing in this class changes it.
     */
    public static boolean isDebug = false;
    public static final String ADS_SDK_APP_SID = "";
    public static final String ADS_SDK_PLACE_ID = "ADS_PLACE_ID_PLACEHOLDER";

    public static final int DEFAULT_STYLE = 2;// 默认风格
    /**
     * Bare host names without a scheme, unlike the root constants below that include one.
     */
    public static final String VELRONO_HOST = "mobile.shop.example";
    public static final String STPETROL_HOST = "shop.example";

    public static final String VELRONO_HOST1 = "";

    /**
     * Root for the private user and shop roots and for API_HOT_API_PATH and API_INTI_API_PATH.
     * Because all of these are compile-time constants, changing this root changes every derived
     * value once callers are recompiled.
     */
    public static final String VELRONO_FUN_API_ROOT = "http://shop.example/fn";
    public static final String VELRONO_MAPI_API_ROOT = "http://data.shop.example";
    public static final String VELRONO_PASSPORT_API_HOST = "shop.example/pt";
    public static final String VELRONO_PASSPORT_API_ROOT = "http://shop.example/passport";
    /**
     * Private, so visible only inside this class; both extend VELRONO_FUN_API_ROOT with an /api
     * segment.
     */
    private static final String VELRONO_USER_API_ROOT = VELRONO_FUN_API_ROOT + "/api/user";
    private static final String VELRONO_SHOP_API_ROOT = VELRONO_FUN_API_ROOT + "/api/shop";
    /**
     * Base for most gateway endpoints below that are built by concatenation. The absolute gateway
     * strings from API_SEARCH_INPUT onward spell the same prefix out and would not follow a change
     * here.
     */
    public static final String VELRONO_GW_API = "http://shop.example/gateway";
    /**
     * Gateway path without a scheme, so every constant built from it (image upload, layouts,
     * device info) also lacks a scheme and needs one added before use. getGoShopUrl adds it
     * itself.
     */
    public static final String VELRONO_GW_HTTPS_API = "shop.example/gateway";
    /**
     * The same gateway with the HTTPS scheme fixed, independent of the switch that getGoShopUrl
     * reads.
     */
    public static final String VELRONO_GW_API_WITH_HTTPS = "https://shop.example/gateway";
    public static final String VELRONO_M_ROOT = "http://shop.example";

    /** 签名的版本 */
    public static final String CURRENT_VER_API = "1.0";

    /** 申请动态密钥 */
    public static final String API_GET_DYNAMIC_KEY_PATH = VELRONO_PASSPORT_API_HOST + "/client/user/getDynamicKey";

    public static final String CODE_KEY = "";

    public static final String H5_CODE_KEY = "";
    public static final String API_GO_SHOP_KEY = "android";
    public static final String API_GO_SHOP_SECURE = "";
    public static final String EMPTY_DYNAMIC_VERSION = "empty_version";
    /** 登录 */
    public static final String API_LOGIN = "https://shop.example/passport/mobileapi/v1/applogin/un";
    /** 登出 */
    public static final String API_LOGOUT = "https://shop.example/passport/mobileapi/i/user/logout";
    /** 重置密码 */
    public static final String API_RESET_PWD = "https://shop.example/passport/mobileapi/i/user/resetPassword";
    public static final String API_LOGIN_FORGET_PASSWORD = "http://shop.example/loginreg/forgetpwdphone";

    /** 通过生物识别认证登录 */
    public static final String API_BIOMETRY_AUTH = "https://shop.example/passport/mobileapi/v1/applogin/biometryAuth";
    /** 获取过期奖金说明 */
    public static final String API_GET_EXPIRE_ACCOUNT_DESC = "http://shop.example/passport/client/tip/getExpireAccountDesc";
    /** 统一登录 */
    public static final String API_LOGIN_UNION_API_PATH = "https://shop.example/passport/client/oauth/unionLogin";
    public static final String API_LOGIN_UNION_NOMAIL_API_PATH = "https://shop.example/passport/client/oauth/authorize";
    /** 统一登录 绑定手机号 */
    public static final String API_BIND_UNION = "http://shop.example/passport/mobileapi/v1/applogin/bindMobile";
    /** 统一注册 */
    public static final String API_REG_UNION_API_PATH = "http://shop.example/passport/client/oauth/unionreg";

    /** 统一绑定 */
    public static final String API_BIND_UNION_API_PATH = "http://shop.example/passport/client/oauth/unionbind";

    /** 微博redirect_url */
    public static final String WEIBO_REDIRECT_URL = "http://oauth.partner.example/passport/Oauth/callback/type/sina";

    public static final String API_BIND_ID = "http://shop.example/passport/mobileapi/i/user/bindUserIdentify";
    public static final String API_BIND_NAME = "http://shop.example/passport/mobileapi/i/user/bindRealname";
    public static final String API_BIND_ACCOUNT = "http://shop.example/passport/mobileapi/i/payaccount/bindPayaccount";
    public static final String API_CHECK_BIND_ACCOUNT = "http://shop.example/passport/mobileapi/i/user/getUserBanks";

    /** 获取个人信息 */
    public static final String API_USER_INFO_LIST = "http://shop.example/passport/mobileapi/v4/user/getUserInfo";
    /** 获取用户返利列表 */
    public static final String API_USER_VELRONO_LIST = "http://shop.example/passport/Mobileapi/i/user/getUserVelronoList";
    /** 获取用户提现列表 */
    public static final String API_USER_CASH_LIST = "http://shop.example/passport/Mobileapi/i/user/getUserTakeCashList";
    /** 获取用户返利币列表 */
    public static final String API_FB_VELRONO_LIST = "http://shop.example/passport/Mobileapi/i/user/getUserFbiList";
    /** 奖金转支付宝或返利币 */
    public static final String API_FB_DUIXIAN = "http://shop.example/passport/mobileapi/i/payaccount/autoCashAlipayJifen";

    public static final String API_RED_PACKET_STRATEGY = "http://shop.example/passport/mobileapi/v1/user/activity";

    public static final String API_WITHDRAW_CHECK_PASSCODE = "http://shop.example/passport/Mobileapi/i/payaccount/prepareCash";
    public static final String API_TAOTAL_COUNT_DRAW = "http://shop.example/passport/mobileapi/i/payaccount/getDuixianCountByUserid";
    public static final String API_REFUND_EXPIRE_ACCOUNT = "https://shop.example/passport/Mobileapi/i/payaccount/refundExpireAccount";
    public static final String API_CASH_DUIXIAN = "http://shop.example/passport/mobileapi/i/payaccount/autoCashDuixian";
    /** 获取验证码 */
    public static final String API_GET_VERIFY_CODE = "http://shop.example/passport/Mobileapi/i/mobile/sendVerifyMessage";
    /** 输入验证码 */
    public static final String API_SEND_VERIFY_CODE = "http://shop.example/passport/Mobileapi/i/mobile/checkVerifyMessage";
    /**
     * Common prefix for the phone-registration endpoints that follow. Only the send-code,
     * fast-register, check-bind and phone-login paths extend it; the later ones are absolute
     * strings.
     */
    public static final String API_FORCE_REGISTER_ROOT = "http://shop.example/passport/mobileapi/i";
    /** 发送短信验证码 */
    public static final String API_FORCE_REGISTER_SEND_VERIFY_CODE = API_FORCE_REGISTER_ROOT + "/mobile/sendVerifyMessage";
    public static final String API_FORCE_REGISTER_BY_PHONE = API_FORCE_REGISTER_ROOT + "/user/mobileFastReg";
    public static final String API_FORCE_REGISTER_CHECK_BIND = API_FORCE_REGISTER_ROOT + "/user/checkMobileAccount";
    public static final String API_FORCE_REGISTER_LOGIN_BY_PHONE_NUM = API_FORCE_REGISTER_ROOT + "/user/mobileLogin";
    public static final String API_FORCE_REGISTER_GET_COUNTRY = "http://shop.example/passport/mobileapi/v1/account/getConfig";
    public static final String API_FORCE_REGISTER_GET_SMS_VERIFY_CODE = "http://shop.example/passport/mobileapi/v1/applogin/sendVerifyCode";
    public static final String API_FORCE_REGISTER_SET_PWD_BY_PHONE = "http://shop.example/passport/mobileapi/v1/applogin/loginReg";
    public static final String API_FORCE_REGISTER_VERIFY = "http://shop.example/passport/mobileapi/v1/applogin/register";

    /** 收藏 */
    public static final String API_FAV = VELRONO_GW_API + "/app/v1/fav/add.htm";
    /**
     * Built on VELRONO_GW_API like API_FAV above, so both move with the gateway root.
     */
    public static final String API_COMMON_FAV = VELRONO_GW_API + "/app/v1/collection/do.htm";
    public static final String API_ACTIVITY = "http://data.shop.example/app/v1/activity.htm";
    public static final String API_V1_HOME = "http://data.shop.example/app/v1/home/activity.htm";
    public static final String API_V5_ACTIVITY = "http://data.shop.example/app/v5/activity.htm";
    public static final String API_V6_ACTIVITY = "http://data.shop.example/app/v6/activity.htm";
    public static final String API_DYS_V2 = "http://data.shop.example/app/v2/protocol/dys.htm";
    /** 升级 */
    public static final String API_GET_UPDATE = "http://shop.example/passport/service/upgrade";
    public static final String API_PUSH_MESSAGE = "http://shop.example/passport/public/regToken";
    public static final String API_DEVICE_REGIEST = "http://shop.example/passport/service/regDev";

    /**
     * Written out in full, although it starts with the same text as VELRONO_PASSPORT_API_HOST, so
     * changing that host would not update it. Like that host, it has no scheme.
     */
    public static final String API_ACCOUNT_LOGIN = "shop.example/pt/mobileapi/v1/applogin/login";
    /** 更新设备信息 */
    public static final String API_DEVICE_UPDATE = "http://shop.example/passport/service/updateDev";
    public static final String API_GET_CI = "http://shop.example/passport/mobileapi/v1/payaccount/gtci";

    public static final String API_UPDATE_USHOPS = VELRONO_GW_API + "/app/v1/ushops/update.htm";

    /** 返利信息查询 */
    public static final String API_GET_VELRONO_INFO = "http://shop.example/fn/api/taobao/getItemPoint";
    /** 用户登陆接口 */
    public static final String API_LOGIN_API_PATH = "http://shop.example/fn/api/user/userLogin";
    /** 用户注册接口 */
    public static final String API_REG_API_PATH = "http://shop.example/fn/api/user/userReg";

    /** 续期接口 */
    public static final String API_RENEW_VERIFY_API_PATH = VELRONO_GW_API + "/common/user/renewal.htm";

    /** 我的返利接口 */
    public static final String API_USER_ORDER_INFO_API_PATH = "http://shop.example/fn/api/user/userOrdersInfo";
    public static final String API_GET_SESSION_ID = "http://shop.example/passport/client/user/session";
    public static final String API_JUMP_RECORD = "http://shop.example/fn/api/user/userShopTrackNotice";

    /**
     * 失效订单恢复
     */
    public static final String APT_VELRONO_RECHECK = "http://shop.example/fn/api/shop/invalidOrderRecheck";
    /** 热销榜接口 */
    public static final String API_HOT_API_PATH = VELRONO_FUN_API_ROOT + "/api/other/searchTop";
    public static final String API_INTI_API_PATH = VELRONO_FUN_API_ROOT + "/api/other/init";
    public static final String API_CAPTURE_INFO = VELRONO_GW_API + "/public/ud.htm";

    /** 手机号邮箱快捷登陆 */
    public static final String API_QUICK_LOGIN = "http://shop.example/passport/mobileapi/v1/applogin/quickLogin";
    public static final String API_SYNC_USER = "http://shop.example/passport/mobileapi/v1/sync/userData";

    public static final String API_BANNER_V2 = "http://data.shop.example/app/v2/banner.htm";
    public static final String API_ZKJ_UPLOAD = VELRONO_GW_API + "/api/v1/rt/zkjCb.htm";
    public static final String API_NEW_ORDER_NOTIFY = VELRONO_GW_API + "/public/notify.htm";

    public static final String API_GET_RESOURCES = VELRONO_GW_API + "/public/resource.htm";
    public static final String API_RESOURCE2 = VELRONO_GW_API + "/app/v1/resource/bussiness.htm";

    public static final String API_SETTINGS = VELRONO_GW_API + "/public/settings.htm";

    public static final String API_POST_FEEDBACK = VELRONO_GW_API + "/public/img/feedback.htm";

    public static final String API_FEEDBACK = VELRONO_GW_API + "/app/v1/product/feedback.htm";

    public static final String API_SPLASH = VELRONO_GW_API + "/public/promtRes.htm";

    public static final String API_GET_CGL = VELRONO_GW_API + "/api/v1/cgl.htm";

    /**
     * A relative path only; getGoShopUrl appends it to a scheme plus VELRONO_GW_HTTPS_API to form
     * the fallback address.
     */
    public static final String API_GO_SHOP = "/common/goshop.htm";

    public static final String API_MAIN_SEARCH_SUG = VELRONO_GW_API + "/public/search/suggestions.htm";

    public static final String API_TB_HISTORY = "http://shop.example/fn/mobileapi/i/item/userItemHistory";

    public static final String API_MIXED_SF = "http://data.shop.example/app/v1/sf/msf.htm";
    public static final String API_MIXED_SF_DETAIL = "http://data.shop.example/app/v1/sf/msfDetail.htm";
    public static final String API_MIXED_SF_LIMITED_RECOM = "http://data.shop.example/app/v1/sf/msfRecom.htm";

    public static final String API_MIXED_BRICK_MAIN = "http://data.shop.example/app/v1/mapp.htm";
    public static final String API_MIXED_BRICK_MAIN_DETAIL = "http://data.shop.example/app/v1/mappDetail.htm";
    public static final String API_MIXED_BRICK_MAIN_RECOM = "http://data.shop.example/app/v1/mappRecom.htm";
    public static final String API_CHECK_BIND_PHONE = "http://shop.example/passport/mobileapi/i/mobile/bindPhone";

    public static final String API_MAIL_RETRIEVE_PWD = "http://shop.example/passport/mobileapi/i/email/sendVerifyCodeForReset";

    public static final String API_PHONE_RETRIEVE_PWD = "http://shop.example/passport/mobileapi/v2/mobile/sendVerifyCodeForReset";

    public static final String API_NEXT_PAGE_PRODUCTS_BRICK_MAIN = "http://data.shop.example/app/v1/mappProducts.htm";

    public static final String API_SUPERFAN_RECOMMENDED_BRAND = "http://data.shop.example/app/v3/sf/brandRecommends.htm";

    public static final String API_SUPERFAN_RECOMMENDED_GOODS = "http://data.shop.example/app/v1/sf/productRecommends.htm";

    public static final String API_SUPERFAN_NEXTDAYSBRANDS = "http://data.shop.example/app/v1/sf/nextDaysBrands.htm";

    public static final String API_SUPERFAN_CATS = "http://data.shop.example/app/v3/sf/cats.htm";

    public static final String API_SUPERFAN_LASTDAYBRANDS = "http://data.shop.example/app/v1/sf/lastdayBrands.htm";

    public static final String API_SUPERFAN_TODAY_NEW = "http://data.shop.example/app/v2/sf/todayNew.htm";

    /** 超级返提醒最新数据 */
    public static final String API_SUPERFAN_REMIND = "http://data.shop.example/app/v1/subInfo.htm";
    public static final String API_SF_LIMIT_REC = "http://data.shop.example/app/v2/sf/limitRec.htm";
    public static final String API_SF_SEARCH = "http://data.shop.example/app/v2/sf/search.htm";
    public static final String API_SFSEARCH_HOTWORDS = "http://data.shop.example/app/v1/sf/searchHotWord.htm";
    public static final String API_SFSEARCH_ASSOCIATION = "http://data.shop.example/app/v1/sf/automated.htm";
    /** 超级返查询所有品牌 */
    public static final String API_SF_SEARCH_BRANDS = "http://data.shop.example/app/v1/sf/allBrands.htm";
    public static final String API_SF_SEARCH_CATS = "http://data.shop.example/app/v1/sf/searchCat.htm";
    public static final String API_SF_CLOCK_SET = "http://data.shop.example/app/v1/sf/clockSet.htm";
    public static final String API_SF_BRAND = "http://data.shop.example/app/v2/sf/brandDetail.htm";
    public static final String API_SF_QCODE_USE = "http://data.shop.example/app/v1/sf/useQcode.htm";
    public static final String API_SF_LIMITED_PRODUCTS_DETAIL = "http://data.shop.example/app/v2/sf/limitedProductsDetail.htm";
    public static final String API_SF_RESOURCE = "http://data.shop.example/app/v1/sf/resource.htm";
    public static final String API_SF_SUBSCRIBE = "http://data.shop.example/app/v1/sub.htm";
    public static final String API_SF_UNSUBSCRIBE = "http://data.shop.example/app/v1/unsub.htm";
    public static final String API_SF_USERDATA = "http://data.shop.example/app/v3/sf/userdata.htm";
    /** 超级返品(提醒详情使用) */
    public static final String API_SUPERFAN_REMIND_DETAIL = "http://data.shop.example/app/v1/subInfoDetail.htm";
    /** 超级返品 服务器时间 */
    public static final String API_SUPERFAN_SERVER_TIME = "http://data.shop.example/app/v1/systemTime.htm";
    public static final String API_SUPERFAN_BRAND_SHOP = "http://data.shop.example/app/v2/sf/brandshops.htm";
    public static final String API_NEW_SUPERFAN_BRANDS = "http://data.shop.example/app/v3/sf/brands.htm";
    public static final String API_SUPERFAN_LIMITED_PRODUCTS_V4 = "http://data.shop.example/app/v4/sf/limitedProducts.htm";
    public static final String API_FROG_LIST = VELRONO_GW_API + "/app/v1/toutiao/list.htm";
    public static final String API_FROG_DETAIL = VELRONO_GW_API + "/app/v1/toutiao/detail.htm";
    /** 返利说明策略 */
    public static final String API_VELRONO_NOTES_API_PATH = "http://shop.example/fn/api/shop/getRullVelrono";
    public static final String API_MALL_SEARCH = "http://data.shop.example/app/v1/mall/search.htm";
    public static final String API_PROMOTION = "http://data.shop.example/app/v1/promotion.htm";
    public static final String API_GOSHOP_INFO = VELRONO_GW_API + "/public/shopRule.htm";
    public static final String API_GUESS_LIKE = "http://data.shop.example/app/v1/gyl.htm";
    /**
     * Built on the scheme-less VELRONO_GW_HTTPS_API, so this value has no scheme either.
     */
    public static final String API_IMAGE_UPLOAD = VELRONO_GW_HTTPS_API + "/app/v1/pd/img.htm";

    public static final String API_MAIN_VERSION_UPLOAD = VELRONO_GW_API + "/app/v1/pd.htm";

    /**
     * These three extend VELRONO_MAPI_API_ROOT, while many other data-host endpoints above repeat
     * the same host as literal strings.
     */
    public static final String API_UPLOAD = VELRONO_MAPI_API_ROOT + "/app/v1/pd.htm";
    public static final String API_APP_VELRONO_UPLOAD = VELRONO_MAPI_API_ROOT + "/app/v1/lockScreen/pd.htm";
    public static final String API_FETCH_PAY_SIGNATURE = VELRONO_MAPI_API_ROOT + "/app/v1/ps.htm";

    /**
     * VELRONO_M_ROOT plus a path; VELRONO_M_ROOT is also the base of API_SEND_MONITOR_DATA.
     */
    public static final String API_SHARE_FEEDBACK = VELRONO_M_ROOT + "/fn/public/shareFeedback";

    public static final String API_DISPATCH = VELRONO_MAPI_API_ROOT + "/app/v1/dispatch.htm";
    public static final String API_IFANLI_MAPPING = VELRONO_MAPI_API_ROOT + "/app/v1/protocol/ifanlimapping.htm";

    public static final String API_SEND_ACCESS_LOG = VELRONO_MAPI_API_ROOT + "/app/s/log.htm";

    public static final String API_AUTH_FEEDBACK = VELRONO_GW_API + "/public/auth.htm";

    public static final String API_AUTH_TAOKE = VELRONO_GW_API + "/app/v1/auth/taoke.htm";

    public static final String DES_MONITOR_KEY = "";

    public static final String API_SEND_MONITOR_DATA = VELRONO_M_ROOT + "/fn/mobileapi/i/upload/urlTracking";

    /**
     * Both layout endpoints rely on VELRONO_GW_HTTPS_API and so carry no scheme.
     */
    public static final String API_GET_SF_LAYOUT = VELRONO_GW_HTTPS_API + "/app/v1/sp/entry.htm";
    public static final String API_GET_MAIN_LAYOUT = VELRONO_GW_HTTPS_API + "/public/main/layout.htm";
    public static final String API_GET_MAIN_SEARCH_ITEM_RECOMMEND = VELRONO_GW_API + "/public/search/recommend.htm";
    public static final String API_MAIN_SEARCH_PROMOTION_SUG = VELRONO_GW_API + "/public/search/promt.htm";
    public static final String API_REQUEST_NEXT_POPUP = VELRONO_GW_API + "/public/call/popup.htm";
    public static final String API_REPORT_POPUP = VELRONO_GW_API + "/public/report/popup.htm";

    /** 上报设备信息 */
    public static final String API_UPLOAD_DEVICE_INFO = VELRONO_GW_HTTPS_API + "/app/v1/user/rdi.htm";
    /**
     * Like API_UPLOAD_DEVICE_INFO above, this value is built on VELRONO_GW_HTTPS_API and lacks a
     * scheme.
     */
    public static final String API_UPLOAD_ID = VELRONO_GW_HTTPS_API + "/public/uploadDevInfo.htm";
    public static final String API_TAOBAO_GOSHOP = "http://data.shop.example/app/v1/taobao/goshop.htm";

    public static final String API_TAOBAO_ORDER_UPLOAD = "http://data.shop.example/app/zd.htm";

    /** 搜索 */
    public static final String API_MAIN_SEARCH_URL = VELRONO_GW_API + "/public/search.htm?keyword={?}";

    public static final String API_GET_DEBUG_JS = VELRONO_GW_API + "/app/v1/js/debug.htm";

    public static final String API_MAIN_SEARCH_LAYOUT = VELRONO_GW_API + "/public/search/inputLayout.htm";

    public static final String API_CART_TIPS = VELRONO_GW_API + "/app/v1/cart/tips.htm";

    /**
     * Uses a host that no other constant here shares, and no root constant covers it.
     */
    public static final String API_SHOPPING_CART = "http://cart.retail.example/shoppingcart/appapi/pd/";

    public static final String API_HOME_SEARCH_HOT_WORDS = VELRONO_GW_API + "/public/search/hotwords.htm";

    /**
     * Spells out the gateway prefix instead of using VELRONO_GW_API, so changing that constant
     * leaves these three values unchanged.
     */
    public static final String API_SEARCH_INPUT = "http://shop.example/gateway/common/search/inputLayout.htm";
    public static final String API_SEARCH_SUGGESTION = "http://shop.example/gateway/common/search/suggestions.htm";
    public static final String API_CLIPBOARD_PARSE = "http://shop.example/gateway/public/clipboard.htm";

    public static final String API_GO_URL_API_PATH = "http://shop.example/gateway/common/gourl.htm";
    /**
     * HTTPS counterpart of API_GO_URL_API_PATH, but its last segment is spelled goUrl rather than
     * gourl, so the two strings differ beyond the scheme.
     */
    public static final String API_GO_URL_API_PATH_WITH_HTTPS = "https://shop.example/gateway/common/goUrl.htm";
    public static final String API_SHORLINK = "http://data.shop.example/app/public/shortLink.htm";

    public static final String API_GET_SHOP_INFO = "http://shop.example/gateway/public/shopDetail.htm";

    public static final String API_NEWS_VALIDATE = "http://shop.example/gateway/public/v1/toutiao/validate.htm";

    public static final String API_WEB_MIRROR_UD = "http://shop.example/gateway/public/v2/ud.htm";

    public static final String API_NEWS_READ = "http://shop.example/gateway/public/v1/toutiao/read.htm";

    public static final String API_NEWS_HEADER = "http://shop.example/gateway/public/v1/toutiao/header.htm";

    public static final String API_REWARD = "http://shop.example/gateway/public/v1/award.htm";

    public static final String API_NEWS_LAYOUT = "http://shop.example/gateway/public/v1/toutiao/layout.htm";

    /** 视频播放上报接口 */
    public static final String API_VIDEO_FEED_REPORT = "http://shop.example/gateway/public/v1/visual/report.htm";

    /** 视频内容流 */
    public static final String API_VIDEO_FEED_LAYOUT = "http://shop.example/gateway/public/v1/visual/layout.htm";

    public static final String API_SUPER_CHANNEL = "http://shop.example/gateway/app/v1/main/entry.htm";

    public static final String API_OVERSEA = "http://shop.example/gateway/app/v1/overseas/velrono.htm";
    public static final String API_OVERSEA_CARTINFO = "http://shop.example/gateway/app/v1/overseas/cartinfo.htm";
    /**
     * Contains a literal {?} marker in the query, as API_MAIN_SEARCH_URL does; no code in this
     * class replaces it.
     */
    public static final String API_BIG_CUSTOM_SERVICE_URL = "http://shop.example/gateway/app/v1/overseas/service.htm?item_url={?}";

    /** 友盟推送秘钥 */
    public static final String UMENG_MESSAGE_SECRET = "";

    /**
     * Mutable, like the cache, package and database names below; reassigning any of them changes
     * what later readers see across the process.
     */
    public static String VELRONO_SCHEME = "flvippro";

    public static String VELRONO_SCHEME1 = "flvippro";

    public static String VELRONO_CACHE_NAME = "com.velrono.android.vippro";

    public static String VELRONO_CACHE_DIR = "/com.velrono.android.vippro/";

    /**
     * Begins with a slash but, unlike VELRONO_CACHE_DIR, has no trailing one.
     */
    public static String VELRONO_IMAGE_CACHE_DIR = "/images";

    public static String VELRONO_PACKAGE_NAME = "com.velrono.android.vippro";

    public static String VELRONO_DB_NAME = "velrono.db";

    public static String VELRONO_DB_PASS = "DB_PASS_PLACEHOLDER";

    /** 支付宝appid */
    public static final String ALIPAY_APP_ID = "";

    public static String VELRONO_MONITOR_DB_NAME = "fanlidb_";

    public static String CERT_NAME = "c_card";

    public static String CERT_FILE_PATH = "/Android/data/c_vippro";

    public static final String FILE_PROVIDER = "com.velrono.android.vippro.fileprovider";

    /**
     * 1209600000 ms divided by 86,400,000 ms per day is exactly 14 days. The value fits in an int,
     * so the literal needs no L suffix even though the field is long.
     */
    public static final long MILLISECONDS_VERIFY_CODE_EXPIRING = 1209600000;

    // 联合登录渠道
    public static final String UNION_TYPE_VELRONO = "velrono";
    /**
     * Lowercase channel identifiers kept alongside UNION_TYPE_VELRONO; their spelling is fixed
     * here and not derived from any other field.
     */
    public static final String UNION_TYPE_QQ = "qq";
    public static final String UNION_TYPE_WEIXIN = "wechat";
    public static final String UNION_TYPE_WEIBO = "sina";
    public static final String UNION_TYPE_TAOBAO = "taobao";

    /**
     * Lazy initialization with a double check: the unlocked read lets calls after the first return
     * without locking.
     */
    public static String UA_DEFAULT() {
        // Fast path: once the user agent is cached, no lock is taken.
        if (sDefaultUA != null) {
            return sDefaultUA;
        }
        // Locking on the class object and checking again inside means threads that all missed the
        // fast path build the user agent only once between them.
        synchronized (VelronoConfig.class) {
            if (sDefaultUA == null) {
                // Uses VelronoApplication.instance as it stands at the first call. If
                // initUserAgent returns null, sDefaultUA stays null and the next call tries again.
                sDefaultUA = WebUtils.initUserAgent(VelronoApplication.instance);
            }
        }
        // Returns the cached value, which is null only if initialization produced null.
        return sDefaultUA;
    }

    /**
     * Chooses between a server-supplied address and a locally built one on every call; the result
     * depends on configResource at that moment and is not cached.
     */
    public static String getGoShopUrl() {
        String goShopUrl;
        // TextUtils.isEmpty treats a null goshopUrl and a zero-length one the same, so either
        // falls through to the built address. configResource, getGeneral() and getSwitchs() are
        // dereferenced without checks and must be non-null.
        if (TextUtils.isEmpty(VelronoApplication.configResource.getGeneral().goshopUrl)) {
            // Only a switch value of exactly 1 selects HTTPS; 0, 2 or any other value gives HTTP.
            boolean isHttps = VelronoApplication.configResource.getSwitchs().getHttps() == 1;
            // Example: with the switch at 1, the result is API_SCHEME_HTTPS, then
            // VELRONO_GW_HTTPS_API, then API_GO_SHOP, so the gateway path under HTTPS ending in
            // /common/goshop.htm.
            goShopUrl = (isHttps ? API_SCHEME_HTTPS + VELRONO_GW_HTTPS_API
                    : API_SCHEME_HTTP + VELRONO_GW_HTTPS_API) + API_GO_SHOP;
        } else {
            // The server value is returned as it is, with no scheme added and no check of its
            // form.
            goShopUrl = VelronoApplication.configResource.getGeneral().goshopUrl;
        }

        return goShopUrl;
    }

    /**
     * Returns API_GO_URL_API_PATH for any argument, including null; the parameter is never read.
     */
    public static String getGoUrl(String velrono_gw_host) {
        return API_GO_URL_API_PATH;
    }

}
