/*
 * Wraps the app's server endpoints as one shared object, turning request parameter objects into
 * HTTP calls and the JSON replies into beans. Most methods follow one path: the parameter object
 * supplies query and post bundles, one of the engines sends them, and the reply goes through
 * CommonResponseStruct2 or VelronoMsg to be checked for success. Success yields a bean or a flag.
 * Failure goes to NetworkUtils.dealApiException or becomes an FLException. Other methods call the
 * shared FLHttpClient directly and check the numeric status themselves. The client, the engines
 * and the static lastAbtest fields are shared state, so header building and abtest updates depend
 * on call order.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.ChannelManager;
import com.velrono.android.basicarc.model.bean.BrandStruct;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.model.bean.CashRecord;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.DeviceRegisterResponseBean;
import com.velrono.android.basicarc.model.bean.VelronoFbRecord;
import com.velrono.android.basicarc.model.bean.VelronoRecord;
import com.velrono.android.basicarc.model.bean.JumpRecordBean;
import com.velrono.android.basicarc.model.bean.OrderBean;
import com.velrono.android.basicarc.model.bean.Record;
import com.velrono.android.basicarc.model.bean.RegisterBean;
import com.velrono.android.basicarc.model.bean.UserInfo;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.api.IVelronoApi;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.FLHttpClient;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.VelronoMsg;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.ResponseException;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.network.requestParam.BindUnionParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandsParam;
import com.velrono.android.basicarc.network.requestParam.DeviceRegistParam;
import com.velrono.android.basicarc.network.requestParam.GetUserInfoParam;
import com.velrono.android.basicarc.network.requestParam.LoginUnionParam;
import com.velrono.android.basicarc.network.requestParam.LoginParam;
import com.velrono.android.basicarc.network.requestParam.LogoutParam;
import com.velrono.android.basicarc.network.requestParam.RenewParam;
import com.velrono.android.basicarc.network.requestParam.SendAccessLogParam;
import com.velrono.android.basicarc.network.requestParam.UserRegisterParam;
import com.velrono.android.basicarc.ui.activity.base.BaseListFragment;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.JsonParser;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.ZKJManager;
import com.velrono.android.module.abtest.manager.AbTestManager;
import com.velrono.android.module.abtest.model.bean.AbTestBean;
import com.velrono.android.module.main.brick.bean.BrickLayoutBean;
import com.velrono.android.module.main.brick.model.params.MainLayoutParams;
import com.velrono.android.module.mainsearch.result.bean.MainSearchParam;
import com.velrono.android.module.miitmdid.UploadIdParam;
import com.velrono.android.module.resource.manager.BrickLayoutLmeManager;
import com.velrono.android.module.resource.manager.QuickEntryLmeManager;
import com.velrono.android.module.resource.manager.ResourceLmeManager;
import com.velrono.android.module.resource.model.provider.requestparam.GetResourceParam;
import com.velrono.android.module.vip.bean.VIPSearchInputBean;
import com.velrono.android.module.vip.bean.VIPSearchSuggestionBean;
import com.velrono.android.module.vip.main.view.search.task.VIPSearchInputTask;
import com.velrono.android.module.vip.main.view.search.task.VIPSearchSuggestionTask;
import com.velrono.android.module.webmirror.model.bean.WebMirrorTaskBean;
import com.velrono.android.module.webmirror.task.param.WebMirrorParam;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built once through the holder below. Its fields live for the whole process, so a client or
 * manager set up in the constructor is reused by every later call.
 */
public class VelronoApi implements IVelronoApi {

    protected Context context;
    /**
     * Apache-backed engine that nearly all gateway-style methods use. It is set up in the
     * constructor with a set of endpoints to monitor.
     */
    protected VelronoHttpEngine apacheEngine;
    private VelronoHttpEngine urlConnectionEngine;
    private VelronoHttpEngine httpsUrlConnectionEngine;
    private ResourceLmeManager mResourceLmeManager;
    private QuickEntryLmeManager mQuickEntryLmeManager;
    private BrickLayoutLmeManager mBrickLayoutLmeManager;

    public static final String TAG = "Velrono_API";
    public static final String HOME_CACHE = "home_cache";
    /**
     * Two slots filled from preferences in the constructor. An empty string stands for a value
     * that was never stored.
     */
    private String[] limitedProductsLME = new String[2];
    /**
     * Maps a resource key to its manager. Only "common" and "dynamic" are registered. Any other
     * non-empty key finds nothing, and getResourcesData2 then falls back to the cached resource
     * string.
     */
    private Map<String, ResourceLmeManager> mResourceLmeManagerMap = new HashMap<>();

    public static final int PHONE = 1;
    public static final int MAIL = 2;
    public static final int NAME = 3;
    public static final int ERROR_CODE_BINDING_ALREADY_MAIL = 50002;
    public static final int ERROR_CODE_VERIFY_CODE_NULL = 1005000;
    public static final int ERROR_CODE_EMAIL_BINDING_ALREADY_PASSPORT = 10004;
    public static final int ERROR_CODE_UNION_LOGIN_FAILED_PASSPORT = 20007;
    public static final int ERROR_CODE_UNION_LOGIN_UNBINDING_PASSPORT = 40007;
    public static final int ERROR_BUDOU_FAV_ALREADY_DO_FAV = 90003;
    public static final int ERROR_BUDOU_FAV_FAIL_DO_FAV = 90005;

    /**
     * Holder idiom. The JVM initialises SingletonHolder only on first access and only once, so the
     * instance is created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final VelronoApi instance = new VelronoApi(VelronoApplication.instance);
    }

    /**
     * Always returns the instance built from VelronoApplication.instance when the holder was first
     * loaded.
     */
    public static VelronoApi getInstance(Context context) {
        return SingletonHolder.instance;
    }

    /**
     * Shared by every method that posts through it. getVerifyCode changes its API version, and
     * setAuthData replaces its passport data, so those changes affect all later calls.
     */
    private FLHttpClient fLHttpClient = null;

    public VelronoApi(Context context) {
        this.context = context;
        // The client is built with the stored passport data only when Utils reports it valid.
        // Otherwise it starts without auth until setAuthData is called.
        if (Utils.isUserOAuthValid()) {
            fLHttpClient = new FLHttpClient(VelronoApplication.userAuthdata);
        } else {
            fLHttpClient = new FLHttpClient();
        }
        apacheEngine = VelronoHttpEngine.getApacheInstance();
        // These endpoints are registered as the monitored set on the Apache engine. Requests to
        // other URLs are not in that set.
        HashSet<String> urls = new HashSet<>();
        urls.add("portal.example/gateway/public/main/layout.htm");
        urls.add("http://portal.example/gateway/public/promtRes.htm");
        urls.add("http://api.portal.example/app/v1/mapp.htm");
        apacheEngine.setMonitorApiSet(urls);
        urlConnectionEngine = VelronoHttpEngine.getHttpUrlConnectionInstance();
        httpsUrlConnectionEngine = VelronoHttpEngine.getHttpsUrlConnectionInstance();
        limitedProductsLME[0] = VelronoPerference.getString(this.context, "limitedProductsLME0", "");
        limitedProductsLME[1] = VelronoPerference.getString(this.context, "limitedProductsLME1", "");
        // Three resource managers are created: "common", "dynamic", and a default with a null key
        // that getResourceLmeManager returns for an empty key.
        ResourceLmeManager applicationLmeManager = new ResourceLmeManager(this.context, "common");
        ResourceLmeManager dynamicLmeManager = new ResourceLmeManager(this.context, "dynamic");
        mResourceLmeManager = new ResourceLmeManager(context, null);
        mResourceLmeManagerMap.put("common", applicationLmeManager);
        mResourceLmeManagerMap.put("dynamic", dynamicLmeManager);
        mQuickEntryLmeManager = new QuickEntryLmeManager(this.context);
        mBrickLayoutLmeManager = new BrickLayoutLmeManager(this.context);
    }

    /**
     * 账户验证码
     * @throws HttpException
     */
    @Override
    public boolean renewVerifyCode(RenewParam param) throws HttpException {
        // Success returns true. A failed reply that still carries a status returns false quietly.
        // Only a reply with an empty status goes to dealApiException, and the method returns false
        // if that call returns.
        Map<String, String> queryParams = param.getNetRequestGetBundle();
        String responseContent = apacheEngine.httpGet("http://portal.example/gateway/common/user/renewal.htm", queryParams);
        CommonResponseStruct2 response = new CommonResponseStruct2(responseContent);
        if (response.isSuccessful()) {
            return true;
        }
        if (!TextUtils.isEmpty(response.getStatus())) {
            return false;
        }
        NetworkUtils.dealApiException(response);
        return false;
    }

    @Override
    public UserOAuthData loginUnion(LoginUnionParam param)
            throws HttpException {
        Map<String, String> queryParams = param.getNetRequestGetBundle();
        String responceContent = apacheEngine.httpGet(
                "http://portal.example/passport/client/oauth/unionLogin", queryParams);
        CommonResponseStruct2 response = new CommonResponseStruct2(responceContent);
        if (response.isSuccessful()) {
            return new UserOAuthData(response.getData());
        }

        // -1 is kept when the data field is not a number, so callers always get an FLException
        // carrying the server's info text and some status code.
        int statusCode = -1;
        try {
            statusCode = Integer.parseInt(response.getData());
        } catch (Exception ignore) {
            // Non-numeric data keeps the default status code
        }
        String msg = response.getInfo();
        throw new FLException(msg, statusCode);
    }

    /**
     * regist union without binding a mail
     *
     * @param context
     * @param nickName
     * @param openId
     * @param accessToken
     * @param type
     * @return
     * @throws HttpException
     */
    public UserOAuthData regUnionNobindMail(Context context, String nickName, String openId, String accessToken,
                                            String type) throws HttpException {
        // Passport-style reply. A statuscode of 1 means success, and anything else becomes an
        // FLException carrying the server's message and code.
        VelronoMsg msg = fLHttpClient.postOnly("http://portal.example/passport/client/oauth/authorize",
                NetworkUtils.createParams(
                        new BasicNameValuePair("openid", openId),
                        new BasicNameValuePair("oauth_token", accessToken),
                        new BasicNameValuePair("username", nickName),
                        new BasicNameValuePair("mc", VelronoConfig.APP_MARKET_ID),
                        new BasicNameValuePair("type", type))).asPassportMsg();
        if (msg.statuscode == 1) {
            return new UserOAuthData(msg.content);
        } else {
            throw new FLException(msg.msg, msg.statuscode);
        }
    }

    // 第三方登陆
    @Override
    public RegisterBean bindUnion(BindUnionParam param)
            throws HttpException {
        // 组建post
        Map<String, String> queryParams = param.getNetRequestGetBundleWithNoCommon();
        // Query parameters are taken without the common set, while the form fields go in the POST
        // body.
        Bundle postParams = param.getNetRequestPostBundle();
        String responseContent = apacheEngine.httpPost(
                "http://portal.example/passport/mobileapi/v1/applogin/bindMobile", queryParams, postParams);
        CommonResponseStruct2 response = new CommonResponseStruct2(responseContent);
        // The bean is parsed from the data before the success check, so a failed reply can still
        // report that the account is already bound.
        RegisterBean bean = new RegisterBean(response.getData());
        if (response.isSuccessful()) {
            bean.setResult(new UserOAuthData(response.getData()));
            return bean;
        }
        // binded == 1 returns the bean without a result set. Callers can tell this case apart from
        // a full login because getResult is not filled.
        if (bean.getBinded() == 1) {
            return bean;
        }
        NetworkUtils.dealApiException(response);
        return null;
    }

    @Override
    public RegisterBean userRegister(UserRegisterParam param) throws HttpException {
        Map<String, String> queryParams = param.getNetRequestGetBundle();
        String responseContent = apacheEngine.httpGet("http://portal.example/fn/api/user/userReg", queryParams);
        CommonResponseStruct2 response = new CommonResponseStruct2(responseContent);
        if (response.isSuccessful()) {
            RegisterBean registerBean = new RegisterBean(response.getData());
            registerBean.setResult(new UserOAuthData(response.getData()));
            return registerBean;
        }
        NetworkUtils.dealApiException(response);
        return null;
    }

    public RegisterBean regUnion(Context context, String openId, String accessToken, String type,
                                 String nickName, String email, String sex) throws HttpException {
        JSONObject json;
        try {
            // Device ids and the channel name are sent along with the OAuth fields, so the server
            // can tie the new account to this device and channel.
            json = fLHttpClient.post("http://portal.example/passport/client/oauth/unionreg",
                    NetworkUtils.createParams(
                            new BasicNameValuePair("openid", openId),
                            new BasicNameValuePair("oauth_token", accessToken),
                            new BasicNameValuePair("type", type),
                            new BasicNameValuePair("username", nickName),
                            new BasicNameValuePair("useremail", email),
                            new BasicNameValuePair("device", Utils.getIMEI(context)),
                            new BasicNameValuePair("deviceno", Utils.getIMEI(context)),
                            new BasicNameValuePair("flUuid", Utils.getUUID(context)),
                            new BasicNameValuePair("security_id", Utils.getSrcureId(context)),
                            new BasicNameValuePair("apptype", VelronoConfig.APP_MARKET_ID),
                            new BasicNameValuePair("refurl", ChannelManager.VelronoChannel.getNameInfo())
                    )).asJSONObject();
            // The reply is read as a VelronoMsg, and statuscode 1 is the only success case.
            VelronoMsg msg = new VelronoMsg(json, 2);
            if (msg.statuscode == 1) {
                JSONObject data = json.getJSONObject("data");
                // A failure while applying the abtest block is printed and ignored, so
                // registration still succeeds without it.
                try {
                    AbTestBean abTestBean = new AbTestBean(data.optJSONObject("abtest"));
                    AbTestManager.getsInstance().onNewAbtest(abTestBean);
                } catch (HttpException e) {
                    e.printStackTrace();
                }
                RegisterBean registerBean = new RegisterBean();
                registerBean.setResult(new UserOAuthData(msg.content));
                // getIntSafe and getStringSafe tolerate missing keys. The welcome page URL is set
                // only when the server sends a non-empty one.
                int showWelcompage = JsonParser
                        .getIntSafe(data, "show_welcome_page");
                registerBean.setShowWelcom(showWelcompage);
                String welcomepageUrl = JsonParser.getStringSafe(data, "welcome_page");
                if (!TextUtils.isEmpty(welcomepageUrl)) {
                    registerBean.setWelcomPage(welcomepageUrl);
                }
                return registerBean;
            } else {
                throw new FLException(msg.msg, msg.statuscode);
            }
        } catch (ResponseException e) {
            throw new FLException(e.getMessage(), e.getStatusCode());
        } catch (JSONException e) {
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }

    // 获取跳转信息
    public ArrayList<JumpRecordBean> getJumpRecord() throws HttpException, JSONException {
        // Posts with auth and no parameters. getMsgContent throws on any status other than 1. A
        // reply without "track_list" throws JSONException to the caller.
        JSONObject json = fLHttpClient.postWithAuth("http://portal.example/fn/api/user/userShopTrackNotice", null).asJSONObject();
        JSONObject content = getMsgContent(json);
        JSONArray ja = content.getJSONArray("track_list");
        return JumpRecordBean.extractFromJsonArray(ja);
    }

    // 提取出返回数据中的数据对象
    public JSONObject getMsgContent(JSONObject json) throws HttpException {
        // optInt gives 0 for a missing or non-numeric status, so such a reply is treated as a
        // failure.
        if (json.optInt("status") != 1) {
            throw new FLException(json.optString("info"), json.optInt("status"));
        } else {
            // optJSONObject returns null when "data" is absent or not an object, so callers that
            // dereference the result must expect that.
            return json.optJSONObject("data");
        }
    }

    // 设置通行证信息
    public void setAuthData(UserOAuthData data) {
        // Later fLHttpClient requests from every method here go out with this passport data.
        fLHttpClient.setVerifyCode(data);
    }

    public CommonResponseStruct2 getMainSearchData(MainSearchParam param) throws HttpException {
        try {
            String url = param.getUrl();
            // The URL comes from the parameter object itself. Only the HTTP status code of a
            // transport failure survives, rethrown with an empty message.
            String responseContent = apacheEngine.httpPost(url,
                    param.getNetRequestGetBundle(), param.getNetRequestPostBundle(), false);
            return new CommonResponseStruct2(responseContent);
        } catch (HttpException e) {
            throw new FLException("", e.getStatusCode());
        }
    }

    public BaseListFragment.ListData<OrderBean> getUserOrders(int type, int page,
                                                              int pagesize) throws HttpException {
        JSONObject json;
        try {
            // Sends page, page size and order state, always asking for products with 180x180
            // images.
            json = fLHttpClient.postWithAuth("http://portal.example/fn/api/user/userOrdersInfo",
                    NetworkUtils.createParams(new BasicNameValuePair("p",
                                    String.valueOf(page)),
                            new BasicNameValuePair("pagesize", String
                                    .valueOf(pagesize)),
                            new BasicNameValuePair("with_products", String.valueOf(1)),
                            new BasicNameValuePair("image_size", "180x180"),
                            new BasicNameValuePair("state", String.valueOf(type)))).asJSONObject();
            JSONObject dataObj = getMsgContent(json);
            // The server's "pcount" field is passed on as the list's page count, unchanged.
            return new BaseListFragment.ListData<OrderBean>(
                    dataObj.getInt("pcount"), OrderBean
                    .extractFromJsonArray(dataObj
                            .getJSONArray("order_list")));
        } catch (JSONException e) {
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public BaseListFragment.ListData<Record> getUserVelronoList(String page, String num, int type)
            throws HttpException {
        try {
            VelronoMsg msg = null;
            int maxPage = 1;
            // type 1 and type 2 use different endpoints and record classes but the same paging
            // maths. Any other type throws "unknow type".
            if (type == 1) {
                msg = new VelronoMsg(fLHttpClient.postWithAuthPassport(
                        "http://portal.example/passport/Mobileapi/i/user/getUserVelronoList",
                        NetworkUtils.createParams(new BasicNameValuePair("p", page),
                                new BasicNameValuePair("pagesize", num))).asJSONObject());
                if (msg.statuscode != 1 || msg.content == null) {
                    throw new FLException(msg.msg, msg.statuscode);
                }
                // Page count is the ceiling of total / pagesize. For example, total 45 and
                // pagesize 20 gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages. Total 40 gives exactly
                // 2. A num of "0" divides by zero, and a non-numeric num throws
                // NumberFormatException, neither of which is caught here.
                int total = msg.content.getInt("total");
                int pagesize = Integer.parseInt(num);
                maxPage = total % pagesize == 0 ? total / pagesize
                        : (total / pagesize + 1);
                return new BaseListFragment.ListData<Record>(maxPage,
                        VelronoRecord.extractFromJsonArray(
                                msg.content.getJSONArray("list"), type));
            } else if (type == 2) {
                msg = new VelronoMsg(fLHttpClient.postWithAuthPassport(
                        "http://portal.example/passport/Mobileapi/i/user/getUserFbiList",
                        NetworkUtils.createParams(new BasicNameValuePair("p", page),
                                new BasicNameValuePair("pagesize", num))).asJSONObject());
                if (msg.statuscode != 1 || msg.content == null) {
                    throw new FLException(msg.msg, msg.statuscode);
                }
                // Same ceiling division as the type 1 branch. For example, total 20 and pagesize
                // 10 gives 2 pages.
                int total = msg.content.getInt("total");
                int pagesize = Integer.parseInt(num);
                maxPage = total % pagesize == 0 ? total / pagesize
                        : (total / pagesize + 1);
                return new BaseListFragment.ListData<Record>(maxPage,
                        VelronoFbRecord.extractFromJsonArray(
                                msg.content.getJSONArray("list"), type));
            } else {
                throw new FLException("unknow type");
            }
        } catch (JSONException e) {
            throw new FLException("");
        }
    }

    public BaseListFragment.ListData<CashRecord> getUserCashReocrdList(String page, String pagesize)
            throws HttpException {
        try {
            // A reply with status other than 1, or with no content, becomes an FLException with
            // the server's message.
            VelronoMsg msg = new VelronoMsg(fLHttpClient.postWithAuthPassport(
                    "http://portal.example/passport/Mobileapi/i/user/getUserTakeCashList",
                    NetworkUtils.createParams(new BasicNameValuePair("p", page),
                            new BasicNameValuePair("pagesize", pagesize))).asJSONObject());
            if (msg.statuscode != 1
                    || msg.content == null) {
                throw new FLException(msg.msg, msg.statuscode);
            }
            // This list is built without a page count, unlike the order and record lists.
            return new BaseListFragment.ListData<CashRecord>(
                    CashRecord.extractFromJsonArray(msg.content
                            .getJSONArray("list")));
        } catch (JSONException e) {
            throw new FLException("");
        }
    }

    @Override
    public UserInfo getUserInfo(GetUserInfoParam param) throws HttpException {
        Map<String, String> bundle = param.getNetRequestGetBundle();
        String responseString = apacheEngine.httpGet("http://portal.example/passport/mobileapi/v4/user/getUserInfo", bundle);
        CommonResponseStruct2 response = new CommonResponseStruct2(responseString);
        if (response.isSuccessful()) {
            // Success with empty data falls through to null without throwing. Non-empty data is
            // saved to preferences under "user_info_v4" before being parsed, so the cached copy
            // always matches the last good reply.
            if (!TextUtils.isEmpty(response.getData())) {
                Utils.spSave("user_info_v4", response.getData(), context);
                return new UserInfo(response.getData());
            }
        } else {
            NetworkUtils.dealApiException(response);
        }
        return null;
    }

    @Override
    public boolean logout(LogoutParam param) throws HttpException {
        // True only on success. A failure goes to dealApiException, and false is returned if that
        // call returns.
        Map<String, String> bundle = param.getNetRequestGetBundle();
        String responseString = apacheEngine.httpGet("http://portal.example/passport/mobileapi/i/user/logout", bundle);
        CommonResponseStruct2 response = new CommonResponseStruct2(responseString);
        if (response.isSuccessful()) {
            return true;
        }
        NetworkUtils.dealApiException(response);
        return false;
    }

    /**
     * get mobile verify code
     *
     * @param phoneNumber registered phone number
     * @param methodType  use verify method to get code method1 or 2
     * @return true if getVerifyCode without error
     */
    public boolean getVerifyCode(Context context, String phoneNumber, int methodType)
            throws HttpException {
        try {
            JSONObject json;
            // The PHONE path temporarily switches the shared client to API version "2.0" and sends
            // pos "608". Every other method type uses "1.0" with pos "620".
            if (methodType == PHONE) {
                fLHttpClient.setApiVersion("2.0");
                json = fLHttpClient.postWithAuthPassport(
                        "http://portal.example/passport/Mobileapi/i/mobile/sendVerifyMessage",
                        NetworkUtils.createParams(
                                new BasicNameValuePair("deviceno", Utils.getIMEI(context)),
                                new BasicNameValuePair("flUuid", Utils.getUUID(context)),
                                new BasicNameValuePair("security_id", Utils.getSrcureId(context)),
                                new BasicNameValuePair("pos", "608"),
                                new BasicNameValuePair("mobile", phoneNumber))).asJSONObject();
            } else {
                fLHttpClient.setApiVersion("1.0");
                json = fLHttpClient
                        .postWithAuthPassport(
                                "http://portal.example/passport/Mobileapi/i/mobile/sendVerifyMessage",
                                NetworkUtils.createParams(
                                        new BasicNameValuePair("deviceno", Utils.getIMEI(context)),
                                        new BasicNameValuePair("flUuid", Utils.getUUID(context)),
                                        new BasicNameValuePair("security_id", Utils.getSrcureId(context)),
                                        new BasicNameValuePair("pos", "620"),
                                        new BasicNameValuePair("mobile", phoneNumber))).asJSONObject();
            }
            // status is compared as a string, so a missing status throws JSONException, which
            // makes this method return false.
            if (!json.getString("status").equals("1")) {
                throw new FLException(json.optString("info"));
            }
        } catch (JSONException e) {
            return false;
        } finally {
            // Runs on every exit path, so the version switch above never outlives this call on the
            // shared client.
            fLHttpClient.setApiVersion("1.0");
        }
        return true;
    }

    /**
     * verify sent code comes from phone number
     *
     * @param mobile keyed phone number
     * @param code   mobile received
     */
    public boolean sendVerifyCode(Context context, String mobile, String code)
            throws HttpException {
        try {
            JSONObject json = fLHttpClient.postWithAuthPassport(
                    "http://portal.example/passport/Mobileapi/i/mobile/checkVerifyMessage",
                    NetworkUtils.createParams(
                            new BasicNameValuePair("deviceno", Utils.getIMEI(context)),
                            new BasicNameValuePair("flUuid", Utils.getUUID(context)),
                            new BasicNameValuePair("security_id", Utils.getSrcureId(context)),
                            new BasicNameValuePair("pos", "620"),
                            new BasicNameValuePair("mobile", mobile),
                            new BasicNameValuePair("code", code))).asJSONObject();
            // Any status other than "1" throws with the server's info text. A parse failure
            // becomes the data-format FLException. So true is returned only after the code is
            // confirmed.
            if (!json.getString("status").equals("1")) {
                throw new FLException(json.optString("info"));
            }
        } catch (JSONException e) {
            throw new FLException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        return true;
    }

    public boolean bindPhone(Context context, String mobile)
            throws HttpException {
        try {
            JSONObject json = fLHttpClient.postWithAuthPassport(
                    "http://portal.example/passport/mobileapi/i/mobile/bindPhone",
                    NetworkUtils.createParams(
                            new BasicNameValuePair("deviceno", Utils.getIMEI(context)),
                            new BasicNameValuePair("flUuid", Utils.getUUID(context)),
                            new BasicNameValuePair("security_id", Utils.getSrcureId(context)),
                            new BasicNameValuePair("mobile", mobile))).asJSONObject();
            // Same status rule as sendVerifyCode. Reaching the return means the server reported
            // success.
            if (!json.getString("status").equals("1")) {
                throw new FLException(json.optString("info"));
            }
        } catch (JSONException e) {
            throw new FLException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        return true;
    }

    public ZKJManager.DoPermissionData notifyZKJ(AbstractRequestParams params) throws HttpException {

        // Both the endpoint and the query come from the parameter object, so one method serves
        // whatever API the caller builds.
        final String api = params.getApi();

        final Map<String, String> getParams = params.getNetRequestGetBundle();

        final String response = apacheEngine.httpGet(api, getParams);
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        // Unlike most methods here, the data is not checked for emptiness before going to
        // GsonUtils.
        if (cr.isSuccessful()) {
            final String data = cr.getData();
            return GsonUtils.fromJson(data, ZKJManager.DoPermissionData.class);
        }

        // A failed reply returns null without calling dealApiException, so callers cannot tell a
        // server error from no data.
        return null;

    }

    @Override
    public BrandStruct getSuperfanBrands(GetSuperfanBrandsParam param) throws HttpException {
        String api = "http://mobile.shop.example/app/v3/sf/brands.htm";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        String result = apacheEngine.httpGet(api, getParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(result);
        // Success gives a BrandStruct parsed from the data. Failure goes to dealApiException, and
        // null is returned if that call returns.
        if (crs.isSuccessful()) {
            return new BrandStruct(crs.getData());
        } else {
            NetworkUtils.dealApiException(crs);
        }
        
        return null;
    }

    @Override
    public BrickLayoutBean getBrickMainLayout(final AbstractRequestParams params)
            throws HttpException {
        // Order matters here. The header is built from the previous request's lastAbtest before it
        // is overwritten with this request's "ab" value. getResponseContent then receives the new
        // value.
        final Map<String, String> getParams = params.getNetRequestGetBundle();
        // The header is built from the lastAbtest value of the earlier call, as the comment above
        // describes.
        final Map<String, String> header = mBrickLayoutLmeManager
                .buildResourcesRequestHeader(MainLayoutParams.lastAbtest);
        MainLayoutParams.lastAbtest = getParams.get("ab");
        // The Apache engine returns a ResponseWrapper here instead of a string, and the brick
        // layout manager then turns it into the content.
        ResponseWrapper responseWrapper = apacheEngine.httpGet(params.getApi(),
                getParams, true, header);
        final String content = mBrickLayoutLmeManager.getResponseContent(
                responseWrapper, MainLayoutParams.lastAbtest);
        // Any failure while reading the envelope or parsing the layout is turned into an
        // FLException with the data-format message. Callers never see the raw exception.
        try {
            CommonResponseStruct2 cr = new CommonResponseStruct2(content);
            BrickLayoutBean brickLayout = GsonUtils.fromJson(cr.getData(),
                    BrickLayoutBean.class);
            // Only a layout that parsed to a non-null bean is cached, so a bad reply never
            // replaces the stored layout.
            if (brickLayout != null) {
                Utils.saveCacheData("brick_main_layout_cache", cr.getData());
            }
            return brickLayout;
        } catch (Exception e) {
            e.printStackTrace();
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public VIPSearchInputBean getSearchInput( VIPSearchInputTask.VIPSearchInputParams param) throws HttpException {

        // Both the endpoint and the query come from the parameter object.
        final String api = param.getApi();

        final Map<String, String> getParams = param.getNetRequestGetBundle();

        final String response = apacheEngine.httpGet(api, getParams);
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        // As in notifyZKJ, the data goes to GsonUtils without an emptiness check.
        if (cr.isSuccessful()) {
            final String data = cr.getData();
            return GsonUtils.fromJson(data, VIPSearchInputBean.class);
        }

        // A failed reply gives null with no exception.
        return null;
    }

 public VIPSearchSuggestionBean getSearchSuggestion(VIPSearchSuggestionTask.VIPSearchSuggestionParams param) throws HttpException {
     final String api = param.getApi();
     final Map<String, String> getParams = param.getNetRequestGetBundle();

     final String response = apacheEngine.httpGet(api, getParams);
     // The whole response is parsed directly, with no envelope and no success check, so the bean
     // must match the raw reply.
     return GsonUtils.fromJson(response, VIPSearchSuggestionBean.class);
 }

    @Override
    public DeviceRegisterResponseBean deviceRegist(DeviceRegistParam param) throws HttpException {
        // Device registration posts the query bundle together with the form bundle.
        String api = "http://gateway.shop.example/passport/service/regDev";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        Bundle postParams = param.getNetRequestPostBundle();
        String result = apacheEngine.httpPost(api, getParams, postParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(result);
        if (crs.isSuccessful()) {
            // Success gives a DeviceRegisterResponseBean built from the data. Failure goes to
            // dealApiException, and null is returned if that call returns.
            return new DeviceRegisterResponseBean(crs.getData());
        } else {
            NetworkUtils.dealApiException(crs);
        }
        return null;
    }

    @Override
    public String getResourcesData2(GetResourceParam param) throws HttpException {
        String response;
        // Common parameters are left out of this query.
        Map<String, String> getBundle = param.getNetRequestGetBundleWithNoCommon();
        // The key picks a manager: empty gives the default, "common" or "dynamic" give theirs, and
        // any other key gives null.
        ResourceLmeManager resourceLmeManager = getResourceLmeManager(param.getKey());
        // Unlike getBrickMainLayout, lastAbtest is overwritten first, so the header below is built
        // from this request's "ab" value.
        GetResourceParam.lastAbtest = getBundle.get("ab");
        
        Map<String, String>headerAttributes = null;
        // With no manager, the request is sent without extra header attributes.
        if (resourceLmeManager != null) {
            headerAttributes = resourceLmeManager.buildResourcesRequestHeader(GetResourceParam.lastAbtest);
        }
        
        ResponseWrapper responseWrapper = apacheEngine.httpGet("http://app.example/gateway/public/resource.htm", getBundle, true,
                headerAttributes);
        
        // With no manager, the reply is discarded and the cached string is used instead.
        if (resourceLmeManager != null) {
            response = resourceLmeManager.getResourceResponseContent(responseWrapper, param.getKey(), GetResourceParam.lastAbtest);
        } else {
            response = null;
        }
        // An empty or missing reply falls back to the cached string for the same key. That cache
        // may itself be empty, so callers still have to handle an empty result.
        if (TextUtils.isEmpty(response)) {
            response = LaunchManager.loadGetResourceCacheString(param.getKey());
        }
        return response;
    }

    /**
     * get the resource {@link ResourceLmeManager} by given key;
     * an empty key gives the default one
     */
    private ResourceLmeManager getResourceLmeManager(String key) {
        if (TextUtils.isEmpty(key)) {
            return mResourceLmeManager;
        }

        // A non-empty key that is not in the map returns null, and callers have to handle that.
        return mResourceLmeManagerMap.get(key);
    }

    @Override
    public void sendAccessLog(SendAccessLogParam param) throws HttpException {
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        // The reply is ignored. Only a transport failure reaches the caller, as HttpException.
        apacheEngine.httpGet("http://service.example/app/s/log.htm", getBundle);

    }

    public String uploadSyncInfo(UploadIdParam param) throws HttpException {
        Map<String, String> urlParams = param.getNetRequestGetBundle();
        Bundle postParams = param.getNetRequestPostBundle();

        // The endpoint comes from the parameter object, with the query bundle in the URL and the
        // form bundle as the body.
        String response = apacheEngine.httpPost(param.getApi(), urlParams, postParams);

        CommonResponseStruct2 crs = new CommonResponseStruct2(response);
        if(crs.isSuccessful()){
           // On success the raw data string is returned unparsed.
           return  crs.getData();
        }
        // A failed reply goes to dealApiException. If that call returns, the method yields null.
        NetworkUtils.dealApiException(crs);
        return null;
    }

    @Override
    public UserOAuthData login(LoginParam param) throws HttpException {
        String response;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        response = apacheEngine.httpGet("http://app.example/fn/api/user/userLogin", getBundle);
        try {
            // This endpoint returns a plain JSON envelope, so it is parsed here instead of through
            // CommonResponseStruct2.
            JSONObject responseObj = new JSONObject(response);
            // A failed status is thrown with its numeric code. A non-numeric status makes getInt
            // throw JSONException, which ends as the data-format FLException.
            if (!responseObj.getString("status").equals("1")) {
                throw new FLException(responseObj.optString("info"), responseObj.getInt("status"));
            }
            // Only the inner "data" object becomes the UserOAuthData. A missing "data" throws
            // JSONException and is reported the same way.
            responseObj = responseObj.getJSONObject("data");
            return new UserOAuthData(responseObj);
        } catch (JSONException e) {
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }

    /**
     * Returns null for a null param, an unsuccessful response or empty data. Otherwise the data is
     * handed to GsonUtils.
     */
    @Override
    public WebMirrorTaskBean getWebMirrorTaskBean(WebMirrorParam param) throws HttpException {

        // A null parameter returns early, before any request is sent.
        if (param == null) {
            return null;
        }

        String response = apacheEngine.httpGet(param.getApi(),
                param.getNetRequestGetBundle());
        CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        if (cr.isSuccessful()) {
            String data = cr.getData();
            // Success with empty data returns null before GsonUtils, unlike notifyZKJ and
            // getSearchInput.
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return GsonUtils.fromJson(data, WebMirrorTaskBean.class);
        }

        // A failed reply gives null without calling dealApiException.
        return null;

    }
}
