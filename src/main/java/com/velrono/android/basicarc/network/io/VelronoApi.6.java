/*
 * Implements the app's network API by calling remote endpoints over one shared HTTP engine and
 * turning the replies into beans. Most methods follow one path: a request parameter object builds
 * the query map, the engine performs a GET or POST, and CommonResponseStruct2 splits the reply
 * into a success flag, a data string and an info message. On success the data string is parsed,
 * and sometimes also cached to a file, preferences or FileCache. On failure most methods hand the
 * reply to NetworkUtils.dealApiException, while the passport login and favourite calls raise
 * FLException themselves. Two methods ask for a protobuf reply and let a DataProcessor choose
 * between protobuf and JSON parsing.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.manager.FileCache;
import com.velrono.android.basicarc.model.DataProcessor;
import com.velrono.android.basicarc.model.bean.AppVelronoResultBean;
import com.velrono.android.basicarc.model.bean.AssistantBean;
import com.velrono.android.basicarc.model.bean.BrandStruct;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.ForceRegisterBean;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.model.bean.LoginByPhoneNumBean;
import com.velrono.android.basicarc.model.bean.SFResource;
import com.velrono.android.basicarc.model.bean.SFSearchCats;
import com.velrono.android.basicarc.model.bean.ShortlinkBean;
import com.velrono.android.basicarc.model.bean.SuperFavResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.model.bean.User;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.bean.UserVerification;
import com.velrono.android.basicarc.model.bean.UserdataBean;
import com.velrono.android.basicarc.network.api.IVelronoApi;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.RequestWapper;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.requestParam.AccountApiParam;
import com.velrono.android.basicarc.network.requestParam.AppVelronoPostParam;
import com.velrono.android.basicarc.network.requestParam.CommonFavParam;
import com.velrono.android.basicarc.network.requestParam.FavParam;
import com.velrono.android.basicarc.network.requestParam.GetActivityParam;
import com.velrono.android.basicarc.network.requestParam.GetCiParam;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterCheckPhoneNumParam;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterPhoneLoginParam;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterPhoneRegParam;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterSendVerifyCode2PhoneParam;
import com.velrono.android.basicarc.network.requestParam.GetSfResourceParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandsParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanUserDataParam;
import com.velrono.android.basicarc.network.requestParam.GoshopFetchInfoParam;
import com.velrono.android.basicarc.network.requestParam.ShortlinkParam;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.network.requestParam.SuperfanQcodeUseParam;
import com.velrono.android.basicarc.network.requestParam.UserSyncParam;
import com.velrono.android.basicarc.util.DES;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.ad.model.bean.FLActivityResponse;
import com.velrono.android.module.mall.model.MallDataBean;
import com.velrono.android.module.mall.model.MallSearchParam;
import com.velrono.android.module.superfan.model.datacenter.BrandsProcessor;
import com.velrono.android.module.superfan.model.datacenter.LimitedDetailProcessor;
import com.velrono.android.module.warden.model.ParseClipboardParam;
import com.velrono.android.module.warden.model.bean.ClipboardResultBean;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络api
 */
public class VelronoApi implements IVelronoApi{

    /**
     * Engine shared by every request in this class, taken from VelronoHttpEngine.getApacheInstance
     * in the constructor, so each instance of this API uses the same engine.
     */
    protected VelronoHttpEngine apacheEngine;
    /**
     * Context passed to request params, data processors, FileCache and file-saving helpers; it is
     * kept for the whole lifetime of this object.
     */
    protected Context context;

    /**
     * Needs a usable context, because several methods build params and processors from it; the
     * engine is fetched here once rather than per call.
     */
    public VelronoApi(Context context) {
        this.context = context;
        apacheEngine = VelronoHttpEngine.getApacheInstance();
    }

    /**
     * Returns true only when the reply succeeds and its data object has status 1. Empty data
     * returns false. Malformed JSON is caught and also ends in false. Any other status raises an
     * FLException carrying the server's tip field.
     */
    @Override
    public boolean useSfQcode(SuperfanQcodeUseParam param)
            throws HttpException {
        String baseUrl = "http://api.shop.example" + "/app/v1/sf/useQcode.htm";
        Map<String, String> params = param.getNetRequestGetBundle();
        String json = apacheEngine.httpGet(baseUrl, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        // Failed replies go to NetworkUtils.dealApiException; if that returns normally, the method
        // falls through to the final false.
        if (res.isSuccessful()) {
            String data = res.getData();
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            try {
                JSONObject obj = new JSONObject(new JSONTokener(data));
                int status = obj.optInt("status");
                if (status == 1) {
                    return true;
                } else {
                    String tip = obj.optString("tip");
                    throw new FLException(tip);
                }
            } catch (JSONException e) {
            }
        } else {
            NetworkUtils.dealApiException(res);
        }
        return false;
    }

    /**
     * Parses a successful non-empty data string into MallDataBean. Empty data returns null, and so
     * does a failure once dealApiException returns.
     */
    @Override
    public MallDataBean mallSearch(MallSearchParam param)
            throws HttpException {
        String baseUrl = "http://api.shop.example" + "/app/v1/mall/search.htm";
        String json = apacheEngine.httpGet(baseUrl,
                param.getNetRequestGetBundle());
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            String data = res.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return new MallDataBean(data);
        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * Fetches the user's data, parses it, and then saves the raw data string to internal storage
     * for later use.
     */
    @Override
    public UserdataBean getSuperfanQcodeList(GetSuperfanUserDataParam param)
            throws HttpException {

        Map<String, String> params = param.getNetRequestGetBundle();
        String url = "http://api.shop.example" + "/app/v3/sf/userdata.htm";

        String json = apacheEngine.httpGet(url, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            String data = res.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            UserdataBean bean = new UserdataBean(data);
            // The cache file name joins the key and uid after "user_data". For example, key "k1"
            // and uid "42" give "user_datak142", so each key and user pair has its own file. The
            // save happens only after parsing succeeds.
            FileUtil.saveFile2InternalStorage(VelronoApplication.instance,
                    "user_data" + param.getKey() + param.getUid(), data);
            return bean;

        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * Checks whether a phone number already has an account. The request is built without the
     * common parameters, because the passport host gets its own query bundle.
     */
    @Override
    public ForceRegisterBean getForceRegisterCheckPhoneNum(
            GetForceRegisterCheckPhoneNumParam param) throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundleWithNoCommon();
        String url = "https://www.shop.example/passport"
                + "/mobileapi/i/user/checkMobileAccount";

        String json = apacheEngine.httpGet(url, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);

        // The data string is read before the success check because the failure path also needs it
        // to detect a verification challenge.
        String data = res.getData();
        if (res.isSuccessful()) {
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                return new ForceRegisterBean(data);
            }
        } else {
            // A failure with empty data is a plain error, so it goes straight to dealApiException.
            if (TextUtils.isEmpty(data)) {
                NetworkUtils.dealApiException(res);
            } else {
                UserOAuthData bean = new UserOAuthData(data);
                // When a failed reply asks for verification (showVerification equals 1), the
                // method returns a ForceRegisterBean that carries the verification object with the
                // reply's info message attached. This lets the caller show the challenge instead
                // of an error. Any other failure goes to dealApiException and then returns null.
                if (1 == bean.getShowVerification()) {
                    ForceRegisterBean netBean = new ForceRegisterBean(data);
                    String info = res.getInfo();
                    UserVerification verification = bean.getVerification();
                    if (verification != null) {
                        verification.setInfo(info);
                    }
                    netBean.setVerification(verification);
                    return netBean;
                }
                NetworkUtils.dealApiException(res);
            }
        }
        return null;
    }

    /**
     * Maps the verify_type of the message content to a code. For example, "voice" gives 1 and
     * "message" gives 2, and any other value such as "sms" or a missing field raises FLException
     * with the data error message. JSON that cannot be parsed becomes the data format error
     * instead.
     */
    @Override
    public Integer getForceRegisterSendVerifyCode2Phone(
            GetForceRegisterSendVerifyCode2PhoneParam param)
            throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundleWithNoCommon();
        String url = "https://www.shop.example/passport"
                + "/mobileapi/i/mobile/sendVerifyMessage";
        String json = apacheEngine.httpGet(url, params);
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject subObj = getMsgContent(obj);
            String verifyType = subObj.optString("verify_type");
            if ("voice".equals(verifyType)) {
                return 1;
            } else if ("message".equals(verifyType)) {
                return 2;
            } else {
                throw new FLException(FLException.MSG_DATA_ERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }

    /**
     * Logs in with a phone number. Success with data yields a LoginByPhoneNumBean, and data that
     * is not a JSON object raises the format error. A failure with an info message raises
     * FLException with that message, and a failure without info returns null. Unlike most methods
     * here, it never calls dealApiException.
     */
    @Override
    public LoginByPhoneNumBean getForceLoginByPhone(
            GetForceRegisterPhoneLoginParam param) throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundleWithNoCommon();
        String url = "https://www.shop.example/passport" + "/mobileapi/i/user/mobileLogin";

        String json = apacheEngine.httpGet(url, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            String data = res.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                try {
                    JSONObject obj = new JSONObject(data);
                    return new LoginByPhoneNumBean(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
                }
            }
        } else {
            if (res.getInfo() != null) {
                throw new FLException(res.getInfo());
            } else {
                return null;
            }
        }
    }

    /**
     * Registers quickly with a phone number; the handling is the same as the phone login above,
     * only the endpoint differs.
     */
    @Override
    public LoginByPhoneNumBean getForceRegByPhone(
            GetForceRegisterPhoneRegParam param) throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundleWithNoCommon();
        String url = "https://www.shop.example/passport"
                + "/mobileapi/i/user/mobileFastReg";

        String json = apacheEngine.httpGet(url, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            String data = res.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                try {
                    JSONObject obj = new JSONObject(data);
                    return new LoginByPhoneNumBean(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
                }
            }
        } else {
            if (res.getInfo() != null) {
                throw new FLException(res.getInfo());
            } else {
                return null;
            }
        }
    }

    /**
     * Any failed reply raises FLException with the reply's info directly, with no dealApiException
     * step. A successful reply with empty data returns null.
     */
    @Override
    public GoshopInfoBean getGoshopInfo(GoshopFetchInfoParam param)
            throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundleWithNoCommon();
        String url = "http://www.shop.example/gateway" + "/public/shopRule.htm";

        String json = apacheEngine.httpGet(url, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            String data = res.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            try {
                JSONObject obj = new JSONObject(data);
                return new GoshopInfoBean(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        } else {
            throw new FLException(res.getInfo());
        }
    }

    /**
     * Not part of the interface. It builds its own SimpleJavaRequestParam from the context and
     * records the URL on it with setApi before reading the common query bundle. The caller's pids
     * string is added to that map unchanged.
     */
    public List<SuperfanProductBean> getSuperfanLimitedDetailPb(String pids)
            throws HttpException {
        SimpleJavaRequestParam param = new SimpleJavaRequestParam(context);
        String url = "http://api.shop.example" + "/app/v2/sf/limitedProductsDetail.htm";
        param.setApi(url);
        RequestWapper.Builder builder = new RequestWapper.Builder(url);
        Map<String, String> params = param.getNetRequestGetBundle();
        params.put("pids", pids);
        builder.setParamsMap(params);
        // The Accept-Pb header asks the server for a protobuf body. The reply's actual type then
        // decides which parser LimitedDetailProcessor uses, so the method works whether or not the
        // server honours the header.
        builder.addHeader("Accept-Pb", "1");
        RequestWapper request = builder.build();
        ResponseWrapper res = apacheEngine.httpGet(request);
        DataProcessor<List<SuperfanProductBean>> processor = new LimitedDetailProcessor(context);
        if (res.isProtoBufferType()) {
            return processor.parseAsPb(res, request);
        } else {
            return processor.parseAsJson(res, request);
        }
    }

    /**
     * On success, a non-empty data string is saved to a file named "activity" plus the param's
     * position (for example, position 3 gives "activity3"). The data is then parsed into
     * FLActivityResponse with Gson.
     */
    @Override
    public FLActivityResponse getActivity(GetActivityParam param)
            throws HttpException {
        String baseUrl = "http://api.shop.example" + "/app/v1/activity.htm";
        Map<String, String> params = param.getNetRequestGetBundle();
        String json = apacheEngine.httpGet(baseUrl, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            GsonUtils.fromJson("", CommonResponseStruct2.class);
            if (!TextUtils.isEmpty(res.getData())) {
                JsonDataObject.save2File(context, res.getData(), "activity"
                        + param.getPos());
            }
            return GsonUtils.fromJson(res.getData(),
                    FLActivityResponse.class);
        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * Same protobuf-or-JSON flow as the limited-detail request, but the URL comes from the param
     * itself rather than a fixed address, and BrandsProcessor does the parsing.
     */
    @Override
    public BrandStruct getBrands(GetSuperfanBrandsParam param)
            throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundle();
        String url = param.getUrl();
        RequestWapper.Builder builder = new RequestWapper.Builder(url);
        builder.setParamsMap(params);
        builder.addHeader("Accept-Pb", "1");
        RequestWapper request = builder.build();
        ResponseWrapper res = apacheEngine.httpGet(request);
        DataProcessor<BrandStruct> processor = new BrandsProcessor(context);
        if (res.isProtoBufferType()) {
            return processor.parseAsPb(res, request);
        } else {
            return processor.parseAsJson(res, request);
        }
    }

    /**
     * Any exception thrown while building the ShortlinkBean is turned into an HttpException with
     * the data format message. Empty data returns null.
     */
    @Override
    public ShortlinkBean getShortlink(ShortlinkParam param) throws HttpException {
        String baseUrl = "http://api.shop.example" + "/app/public/shortLink.htm";
        String json = apacheEngine.httpGet(baseUrl,
                param.getNetRequestGetBundle());
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            try {
                String data = res.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                return new ShortlinkBean(data);
            } catch (Exception e) {
                throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * Sends the param's query bundle as the URL parameters and its post bundle as the request
     * body.
     */
    @Override
    public ClipboardResultBean postClipboardContent(ParseClipboardParam param) throws HttpException {
        String baseUrl = "http://www.shop.example" + "/gateway/public/clipboard.htm";
        String body = apacheEngine.httpPost(baseUrl, param.getNetRequestGetBundle(), param.getNetRequestPostBundle());
        CommonResponseStruct2 res = new CommonResponseStruct2(body);
        if (res.isSuccessful()) {
            try {
                String data = res.getData();
                // Empty data returns null before decryption. Otherwise the data is decrypted with
                // DES.decodeValue and then parsed, and any exception from either step is turned
                // into an HttpException with the data format message.
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                // The response data is DES encrypted
                return new ClipboardResultBean(DES.decodeValue("DES_KEY_PLACEHOLDER", data));
            } catch (Exception e) {
                throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * Successful replies with non-empty data become an AssistantBean. Empty data, or a failure
     * after dealApiException returns, gives null.
     */
    @Override
    public AssistantBean getCi(GetCiParam param) throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundle();
        String url = "https://www.shop.example/passport" + "/mobileapi/v1/payaccount/gtci";
        String json = apacheEngine.httpGet(url, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            if (!TextUtils.isEmpty(res.getData())) {
                return new AssistantBean(res.getData());
            } else {
                return null;
            }
        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * Posts login credentials to the passport host without the common query parameters. A
     * successful reply is parsed into a User with Gson, and a success with empty data returns
     * null.
     */
    @Override
    public User loginUn(AccountApiParam param) throws HttpException {
        Map<String, String> getBundle = param.getNetRequestGetBundleWithNoCommon();

        Bundle postBundle = param.getNetRequestPostBundle();

        String baseUrl = "https://www.shop.example/passport" + "/mobileapi/v1/applogin/un";
        String body = apacheEngine.httpPost(baseUrl, getBundle, postBundle);
        CommonResponseStruct2 res = new CommonResponseStruct2(body);
        if (res.isSuccessful()) {
            // 用户解析
            if (!TextUtils.isEmpty(res.getData())) {
                return GsonUtils.fromJson(res.getData(), User.class);
            }
        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * A parsed resource is stored in FileCache under "sf_resource" before it is returned, so
     * readers of that cache see the latest copy. Empty data leaves the cache unchanged and returns
     * null.
     */
    @Override
    public SFResource getSfResource(GetSfResourceParam param)
            throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundle();
        String url = "http://api.shop.example" + "/app/v1/sf/resource.htm";
        String json = apacheEngine.httpGet(url, params);
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            if (!TextUtils.isEmpty(res.getData())) {
                SFResource sfResource = GsonUtils.fromJson(res.getData(),
                        SFResource.class);
                FileCache.get(context).put("sf_resource", sfResource);
                return sfResource;
            }
        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * Posts only the "body" string from the post bundle as the request body. The raw reply goes
     * straight into AppVelronoResultBean with no CommonResponseStruct2 success check, so that bean
     * receives failures as well.
     */
    @Override
    public AppVelronoResultBean uploadAppVelrono(AppVelronoPostParam param)
            throws HttpException {
        Map<String, String> getBundle = param.getNetRequestGetBundle();

        Bundle postBundle = param.getNetRequestPostBundle();

        String baseUrl = "http://api.shop.example" + "/app/v1/lockScreen/pd.htm";
        String body = apacheEngine.httpPost(baseUrl, getBundle, postBundle.getString("body"));
        return new AppVelronoResultBean(body);
    }

    /**
     * Builds its own param from the context, as the limited-detail request does.
     */
    @Override
    public SFSearchCats getSFSearchCats() throws HttpException {
        SimpleJavaRequestParam param = new SimpleJavaRequestParam(context);
        String url = "http://api.shop.example" + "/app/v1/sf/searchCat.htm";
        param.setApi(url);
        String json = apacheEngine.httpGet(url, param.getNetRequestGetBundle());
        CommonResponseStruct2 res = new CommonResponseStruct2(json);
        if (res.isSuccessful()) {
            // The raw data is saved under "key_api_data_sf_search_cats" before parsing, with no
            // emptiness check, so whatever a successful reply carries replaces the stored value.
            VelronoPerference.saveString(context,
                    "key_api_data_sf_search_cats", res.getData());
            return new SFSearchCats(res.getData());
        } else {
            NetworkUtils.dealApiException(res);
        }
        return null;
    }

    /**
     * Sends the sync request and wraps the reply, but returns nothing to the caller.
     */
    @Override
    public void syncUser(UserSyncParam param) throws HttpException {
        String baseUrl = "https://www.shop.example/passport"
                + "/mobileapi/v1/sync/userData";
        String body = apacheEngine.httpGet(baseUrl,
                param.getNetRequestGetBundle());
        new CommonResponseStruct2(body);
    }

    /**
     * Adds a favourite. A successful reply just returns. Any failure raises FLException with the
     * reply's info and code -1, without going through dealApiException.
     */
    public void requestFav(FavParam param) throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundleWithNoCommon();
        String body = apacheEngine.httpGet("http://www.shop.example/gateway"
                + "/app/v1/fav/add.htm", params);
        CommonResponseStruct2 res = new CommonResponseStruct2(body);

        if (res.isSuccessful()) {
            return;
        } else {
            throw new FLException(res.getInfo(), -1);
        }
    }

    /**
     * Parses a successful non-empty data string with SuperFavResultBean.streamParse, and returns
     * null when the data is empty. A failure raises FLException with the reply's info and code -1,
     * as adding a favourite does.
     */
    public SuperFavResultBean requestCommonFav(CommonFavParam param)
            throws HttpException {
        Map<String, String> params = param.getNetRequestGetBundleWithNoCommon();
        String body = apacheEngine.httpGet("http://www.shop.example/gateway"
                + "/app/v1/collection/do.htm", params);
        CommonResponseStruct2 res = new CommonResponseStruct2(body);

        if (res.isSuccessful()) {
            String data = res.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            return SuperFavResultBean.streamParse(data);
        } else {
            throw new FLException(res.getInfo(), -1);
        }
    }

}
