/*
 * Implements the app's network calls. Each method builds query and post parameters, mostly from a
 * request-param object, and sends them through one of three clients: the shared Apache-based
 * engine, the HttpsURLConnection engine, or this instance's FLHttpClient. The JSON reply is then
 * parsed into a bean, string, array or boolean. Parse failures become FLException or
 * ResponseException, usually carrying the data-format message. The FLHttpClient's API version is
 * shared state: the upload and share-feedback calls switch it to 3.0 and restore 1.0 in a finally
 * block. Some calls pick https or http from a global switch, and banner and activity calls also
 * store the returned data locally.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.model.bean.BannerList;
import com.velrono.android.basicarc.model.bean.CheckResultBean;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.NewUpdateInfoBean;
import com.velrono.android.basicarc.model.bean.NewsInfoBean;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.bean.UserVerification;
import com.velrono.android.basicarc.network.api.IVelronoApi;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.FLHttpClient;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.VelronoMsg;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.RequestWapper;
import com.velrono.android.basicarc.network.http.Response;
import com.velrono.android.basicarc.network.http.ResponseException;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.network.requestParam.GetBannerParam;
import com.velrono.android.basicarc.network.requestParam.GetCommonActivityParam;
import com.velrono.android.basicarc.network.requestParam.GetDynamicKeyParam;
import com.velrono.android.basicarc.network.requestParam.GetNewsInfoParams;
import com.velrono.android.basicarc.network.requestParam.GetNotesParam;
import com.velrono.android.basicarc.network.requestParam.GetOrderRvParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperInfoParam;
import com.velrono.android.basicarc.network.requestParam.GetTaobaoLocationParam;
import com.velrono.android.basicarc.network.requestParam.GetUnreadMsgParam;
import com.velrono.android.basicarc.network.requestParam.GetUpdateInfoParam;
import com.velrono.android.basicarc.network.requestParam.LoginByDynamicKeyParam;
import com.velrono.android.basicarc.network.requestParam.RenewVerifycodeParam;
import com.velrono.android.basicarc.network.requestParam.SendAccessLogParam;
import com.velrono.android.basicarc.network.requestParam.UpdateDeviceParam;
import com.velrono.android.basicarc.util.ErrorLog;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VerifyHelper;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.abtest.manager.AbTestManager;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.h5offline.CacheFileInfo;
import com.velrono.android.module.h5offline.H5BundleManager;
import com.velrono.android.module.resource.manager.ResourceLmeManager;
import com.velrono.android.module.resource.model.provider.requestparam.GetResourceParam;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelronoApi implements IVelronoApi {

    // resource key -> ResourceLmeManager
    private Map<String, ResourceLmeManager> mResourceLmeManagerMap = new HashMap<>();

    private ResourceLmeManager mResourceLmeManager;

    /**
     * Kept for the calls that build their own param objects or save data locally (taobao init,
     * notes, banners).
     */
    protected Context context;

    /**
     * Shared instance from VelronoHttpEngine.getApacheInstance(). Most calls go through it. It is
     * protected so subclasses can send requests the same way.
     */
    protected VelronoHttpEngine apacheEngine;
    /**
     * Used only by requestBitmap, and only for https image addresses.
     */
    private VelronoHttpEngine httpsUrlConnectionEngine;
    private FLHttpClient fLHttpClient = null;

    public VelronoApi(Context context) {
        this.context = context;
        // The client is chosen once, when the object is built. With valid OAuth data it is created
        // with VelronoApplication.userAuthdata; otherwise it is created without it.
        if (Utils.isUserOAuthValid()) {
            fLHttpClient = new FLHttpClient(VelronoApplication.userAuthdata);
        } else {
            fLHttpClient = new FLHttpClient();
        }
        apacheEngine = VelronoHttpEngine.getApacheInstance();
        httpsUrlConnectionEngine = VelronoHttpEngine.getHttpsUrlConnectionInstance();
    }

    /**
     * Posts the bundle to the given api and returns the "data" array as strings when status is
     * "1". It returns null when "data" is absent or the reply is null. Any other status throws
     * FLException carrying the server's "info". Malformed JSON increments the album or camera
     * error counter, picked by srcfrom.
     */
    public String[] sendImageFile(Context context, String api, Bundle bundle, String ud, int srcfrom) throws HttpException {
        try {
            // Version 3.0 applies only to this request. The finally block puts 1.0 back even when
            // the post or parsing throws, so later calls on the same client are not left on 3.0.
            fLHttpClient.setApiVersion("3.0");
            VelronoUrl velronoUrl = new VelronoUrl(api);
            // A LinkedHashMap keeps insertion order, so userid, verifyCode and ud are added to the
            // url in that order. The user fields are added only when OAuth data is valid.
            Map<String, String> queries = new LinkedHashMap<String, String>();
            if (Utils.isUserOAuthValid()) {
                queries.put("userid", String.valueOf(VelronoApplication.userAuthdata.id));
                queries.put("verifyCode", VelronoApplication.userAuthdata.verifyCode);
            }
            queries.put("ud", ud);
            velronoUrl.addOrReplacequeries(queries);
            String url = velronoUrl.build();
            
            JSONObject object = fLHttpClient.postOnly(url, null, bundle, false).asJSONObject();
            // org.json's getString throws JSONException when "status" is missing. That case
            // therefore goes to the catch block and counts as an upload error rather than a server
            // error.
            if (object != null && object.getString("status").equals("1")) {
                JSONArray picArray = object.optJSONArray("data");
                String[] images = null;
                // An empty "data" array yields a zero-length array, while a missing one leaves
                // images null.
                if (picArray != null)  {
                    images = new String[picArray.length()];
                    for (int i = 0; i < picArray.length(); i++) {
                        images[i] = picArray.optString(i);
                    }
                }
                return images;
            } else {
                // If the reply parsed to null, nothing is thrown here, and the method falls
                // through to the final return null.
                if (object != null) {
                    throw new FLException(object.optString("info"));
                }
            }
        } catch (JSONException e) {
            // 2: picked from the album, 1: taken with the camera
            if (srcfrom == 2) {
                ErrorLog.AlbumErrorLog.error5++;
            } else if (srcfrom == 1) {
                ErrorLog.CameraErrorLog.error5++;
            }
            // The message is empty. Callers only learn that parsing failed, and the counters above
            // record where the image came from.
            throw new FLException("");
        } finally {
            fLHttpClient.setApiVersion("1.0");
        }
        return null;
    }

    /**
     * Posts share feedback. Parameters map to differently named form fields: token→type,
     * sharetype→state, content→target, image→cd, destination→options, scheme→url, url→image_url,
     * cid→data. The same 3.0/1.0 version switching as sendImageFile applies.
     */
    public void sendShareFeedBack(Context context, String token, int sharetype, String content, String image, int destination, String scheme, String url, String cid) throws HttpException {
        try {
            fLHttpClient.setApiVersion("3.0");
            JSONObject object = fLHttpClient.post("http://app.example/fn/public/shareFeedback", NetworkUtils.createParams(
                    new BasicNameValuePair("verifyCode", VelronoApplication.userAuthdata.verifyCode),
                    new BasicNameValuePair("uid", String.valueOf(VelronoApplication.userAuthdata.id)),
                    new BasicNameValuePair("type", token),
                    new BasicNameValuePair("state", String.valueOf(sharetype)),
                    new BasicNameValuePair("target", content),
                    new BasicNameValuePair("cd", image),
                    new BasicNameValuePair("options", String.valueOf(destination)),
                    new BasicNameValuePair("url", scheme),
                    new BasicNameValuePair("image_url", url),
                    new BasicNameValuePair("data", cid)
                    )).asJSONObject();
            // The reply's status is examined only in debug builds, and only to log. Otherwise the
            // result is ignored, and only malformed JSON makes the method throw.
            if (VelronoConfig.isDebug) {
                if (object != null && object.getString("status").equals("1")) {
                    VelronoLog.d("Net_API", "sendCartData success");
                } else {
                    VelronoLog.e("Net_API", "sendCartData returns error");
                }
            }
        } catch (JSONException e) {
            throw new FLException("");
        } finally {
            fLHttpClient.setApiVersion("1.0");
        }
    }
    
    /**
     * Returns an image stream. It first tries the H5 offline cache. If the cache has an entry but
     * its stream is null, the method falls through to the network.
     */
    public InputStream requestBitmap(String url) throws HttpException {
        InputStream res = null;
        CacheFileInfo cacheFileInfo = H5BundleManager.getCacheFileInfo(url);
        if (cacheFileInfo != null) {
            res = cacheFileInfo.getCacheFileInputStream();
            if (res != null) {
                return res;
            }
        }
        if (url.startsWith("https://")) {
			RequestWapper.Builder builder = new RequestWapper.Builder(url);
			builder.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
			builder.addHeader("Referer", "http://portal.example/fun/?c_src=" + VelronoConfig.FLAG_SRC_ANDROID);
			ResponseWrapper responseWrapper = httpsUrlConnectionEngine.httpGet(builder.build(),
					false);
			// The whole https body is read into memory and wrapped in a ByteArrayInputStream. The
			// caller therefore gets a stream that needs no open connection.
			res = new ByteArrayInputStream(responseWrapper.getContentBytes());
		} else {
			res = fLHttpClient.postImg(url).asBufferStream();
		}
        return res;
    }

    @Override
    public String getDynamicKey(GetDynamicKeyParam getDynamicKeyParam) throws HttpException {
        String response = httpGetWHttps("app.example/pt/client/user/getDynamicKey", getDynamicKeyParam.getNetRequestGetBundle());
        try {
            VelronoMsg msg = new VelronoMsg(new JSONObject(response), 3);
            if (msg.statuscode == 1) {
                return msg.data;
            } else {
                throw new FLException(msg.msg, msg.statuscode);
            }
        } catch (JSONException e) {
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }

    @Override
    public UserOAuthData loginByDm(LoginByDynamicKeyParam param) throws HttpException {
        String response = httpPostWHttps("app.example/pt/mobileapi/v1/applogin/login", param.getNetRequestGetBundleWithNoCommon(), param.getNetRequestPostBundle());

        try {
            VelronoMsg msg = new VelronoMsg(new JSONObject(response));
            if (msg.statuscode == 1) {
                // On success, the user data is built from msg.content.
                return new UserOAuthData(msg.content);
            } else {
                // A failure without errorData is a plain error. With errorData, the failure may
                // still return a UserOAuthData so the caller can react to it.
                String errorData = msg.errorData;
                if (TextUtils.isEmpty(errorData)) {
                    throw new FLException(msg.msg, msg.statuscode);
                }

                // The returned object carries the server message through setErrorInfo. A caller
                // must inspect that object, because a returned value does not always mean a
                // successful login.
                UserOAuthData userOAuthData = new UserOAuthData(errorData);
                userOAuthData.setErrorInfo(msg.msg);

                // When showVerification is 1, the server message is also copied into the
                // verification object, if one exists, before returning.
                if (1 == userOAuthData.getShowVerification()) {
                    String info = msg.msg;
                    UserVerification userVerification = userOAuthData.getVerification();
                    if (userVerification != null) {
                        userVerification.setInfo(info);
                    }
                    return userOAuthData;
                } else if (userOAuthData.getCode() == 20018) {
                    return userOAuthData;
                } else {
                    throw new FLException(msg.msg, msg.statuscode);
                }
            }
        } catch (JSONException e) {
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }

    /**
     * Requests over https when the https switch is on, else over http.
     */
    private String httpGetWHttps(String api, Map<String, String> params) throws HttpException {
        String response;
        // The https switch is read from configResource on every call, so a config change takes
        // effect on the next request. The api argument must come without a scheme, since one is
        // prepended here.
        boolean ishttps = VelronoApplication.configResource.getSwitchs().getHttps() == 1;
        if (ishttps) {
            response = apacheEngine.httpGet("https://" + api, params);
        } else {
            response = apacheEngine.httpGet("http://" + api, params);
        }
        return response;
    }

    /**
     * POST counterpart of httpGetWHttps. It uses the same per-call https switch and passes false
     * as the engine's last argument.
     */
    private String httpPostWHttps(String api, Map<String, String> params, Bundle postparams) throws HttpException {
        String response;
        boolean ishttps = VelronoApplication.configResource.getSwitchs().getHttps() == 1;
        if (ishttps) {
            response = apacheEngine.httpPost("https://" + api, params, postparams,false);
        } else {
            response = apacheEngine.httpPost("http://" + api, params, postparams,false);
        }
        return response;
    }

    @Override
    public NewUpdateInfoBean getUpdateInfo(GetUpdateInfoParam param) throws HttpException {
        String response;
        JSONObject result;
        Map<String, String> getBundle = param.getNetRequestGetBundleWithNoCommon();
        response = apacheEngine.httpGet("http://app.example/passport/service/upgrade", getBundle);
        try {
            result = new JSONObject(response);
            if (!result.getString("status").equals("1")) {
            } else {
                return NewUpdateInfoBean.extractFromJSON(result.optJSONObject("data"));

            }
        } catch (JSONException e) {
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
        return new NewUpdateInfoBean();
    }

    @Override
    public CheckResultBean getCheckResult(GetOrderRvParam param) throws HttpException {
        String response = null;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        Bundle postBundle = param.getNetRequestPostBundle();
        response = apacheEngine.httpPost("http://app.example/fn/api/shop/invalidOrderRecheck", getBundle, postBundle);

        try {
            return CheckResultBean.extractFromJsonStr(response);
        } catch (HttpException e) {
            throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
        }

    }

    @Override
    public boolean renewVerifyCode(RenewVerifycodeParam param) throws HttpException {
        String response;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        JSONObject result;
        try {
            response = apacheEngine.httpGet("http://app.example/gateway/common/user/renewal.htm", getBundle);
            result = new JSONObject(response);
            if (result.getInt("status") == 1) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }

    @Override
    public NewsInfoBean getSuperInfo(AbstractRequestParams param) throws HttpException {
        String response;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        String api = "";
        if (param instanceof GetSuperInfoParam) {
            api = ((GetSuperInfoParam)param).getUrl();
        } else if (param instanceof GetNewsInfoParams) {
            api = ((GetNewsInfoParams)param).getUrl();
        }
        response = apacheEngine.httpGet(api, getBundle, false);
        return NewsInfoBean.extractFromJsonStr(response);
    }

    @Override
    public NewsInfoBean getUnreadMsg(GetUnreadMsgParam param) throws HttpException {
        String response;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        response = apacheEngine.httpGet(param.getUrl(), getBundle, false);
        return NewsInfoBean.extractFromJsonStr(response);
    }



    @Override
    public JSONObject getTaobaoLocationInfo(float versionCode) throws HttpException {
        GetTaobaoLocationParam param = new GetTaobaoLocationParam(context);
        param.setApi("http://app.example/fn/api/other/init");
        String response;
        param.setVersion(versionCode + "");
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        response = apacheEngine.httpGet("http://app.example/fn/api/other/init", getBundle);

        try {
            // A reply that does not begin with "{" loses its first character before parsing. For
            // example, "x{...}" becomes "{...}". Only one character is dropped, so a longer prefix
            // still fails. A JSON error is rethrown as ResponseException with code 50002.
            if (!response.startsWith("{")) {
                response = response.substring(1);
                return new JSONObject(response);
            }
            return new JSONObject(response);
        } catch (JSONException e) {
            throw new ResponseException(e.getMessage(), e, 50002);
        }
    }

    @Override
    public BannerList getBanners(GetBannerParam param) throws HttpException {
        String response;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        response = apacheEngine.httpGet("http://service.example/app/v2/banner.htm", getBundle);
        CommonResponseStruct2 struct = new CommonResponseStruct2(response);
        if (struct.isSuccessful()) {
            String key = "banner" + param.getPos();
            VelronoPerference.saveString(context, key, struct.getData());
            BannerList.save2FileByPos(context, struct.getData(), param.getPos());
            return new BannerList(struct.getData());
        } else {
            // dealApiException handles the failed struct. If it returns without throwing, the
            // method returns null.
            NetworkUtils.dealApiException(struct);
        }
        return null;
    }

    @Override
    public AdStruct getV5Activity(GetCommonActivityParam param) throws HttpException {
        String api = param.getApi();
        String pos = param.getPos();
        String appkey = param.getMagic();
        if (TextUtils.equals(pos,"appindex")){
            api = "http://service.example/app/v1/home/activity.htm";
            param.setApi(api);
        }

        String response;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        response = apacheEngine.httpGet(api, getBundle);
        CommonResponseStruct2 struct = new CommonResponseStruct2(response);
        if (struct.isSuccessful()) {
            if (TextUtils.equals(pos, "appindex")){
                // Only the home position refreshes the A/B test state. It passes the address and
                // the "ab" value from the query parameters that were just sent.
                AbTestManager.getsInstance().updateABTest(api, getBundle.get("ab"));

            }
            // The raw data string is saved before parsing. removeInvalidAds then alters only the
            // parsed object, so the saved copy still holds every ad. A null Gson result is
            // returned as null.
            Utils.saveActivityV5(pos, appkey, struct.getData());
            AdStruct adStruct =  GsonUtils.fromJson(struct.getData(), AdStruct.class);
            if (null!=adStruct){
                adStruct.removeInvalidAds();
            }
            return adStruct;
        } else {
            NetworkUtils.dealApiException(struct);
        }
        return null;
    }

    @Override
    public AdStruct getV6Activity(GetCommonActivityParam param) throws HttpException {
        String api = param.getApi();
        String pos = param.getPos();
        String appkey = param.getMagic();
        if (TextUtils.equals(pos,"appindex")){
            api = "http://service.example/app/v1/home/activity.htm";
            param.setApi(api);
        }

        String response;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        response = apacheEngine.httpGet(api, getBundle);
        CommonResponseStruct2 struct = new CommonResponseStruct2(response);
        if (struct.isSuccessful()) {
            if (TextUtils.equals(pos, "appindex")){
                AbTestManager.getsInstance().updateABTest(api, getBundle.get("ab"));
            }
            Utils.saveActivityV5(pos, appkey, struct.getData());
            AdStruct adStruct =  GsonUtils.fromJson(struct.getData(), AdStruct.class);
            if (null!=adStruct){
                adStruct.removeInvalidAds();
            }
            return adStruct;
        } else {
            NetworkUtils.dealApiException(struct);
        }
        return null;
    }

    @Override
    public JSONObject getNotes(String id) throws HttpException {
        GetNotesParam param = new GetNotesParam(context);
        param.setApi("http://app.example/fn/api/shop/getRullVelrono");
        param.setVid(id);
        String response;
        Map<String, String> getBundle = param.getNetRequestGetBundle();
        response = apacheEngine.httpGet("http://app.example/fn/api/shop/getRullVelrono", getBundle);
        JSONObject responseObj;
        try {
            responseObj = Response.asJSONObject(response);
            if (responseObj != null && responseObj.getString("status").equals("1")) {
                responseObj = responseObj.getJSONObject("data");
            } else {
                if (responseObj != null) {
                    throw new FLException(responseObj.optString("info"));
                }
                return null;
            }
            return responseObj;
        } catch (JSONException e) {
            throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
        }
    }


    @Override
    public boolean updateDevice(UpdateDeviceParam param) throws HttpException {
        String data = null;
        String url = "http://app.example/passport/service/updateDev";
        Map<String, String> getBundleWithNoCommon = param.getNetRequestGetBundleWithNoCommon();
        Bundle postBundle = param.getNetRequestPostBundle();
        data = apacheEngine.httpPost(url, getBundleWithNoCommon, postBundle);
        CommonResponseStruct2 struct = new CommonResponseStruct2(data, url);
        // dealVerify runs on the data before the success check, so it sees the payload of failed
        // replies as well as successful ones.
        VerifyHelper.dealVerify(struct.getData());
        if (struct.isSuccessful()) {
            return true;
        } else {
            // false is returned only when dealApiException comes back without throwing.
            NetworkUtils.dealApiException(struct);
        }
        return false;
    }
}
