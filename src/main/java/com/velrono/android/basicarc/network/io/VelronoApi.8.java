/*
 * Sends the app's requests to its server and turns the replies into model objects. Each method
 * takes a parameter object that supplies the API address, a query map and a post bundle or body,
 * and sends it through a shared HTTP engine. Most methods then wrap the reply text in
 * CommonResponseStruct2 and, when it reports success, parse its data string with Gson, GsonUtils
 * or JSONObject. Failed calls behave differently from method to method: most return null, some
 * pass the status to NetworkUtils.dealApiException, and quickLogin and uploadMedias throw. Some
 * calls also cache the data through Utils or update AbTestManager before parsing.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.biometryauth.model.BiometryAuthParam;
import com.velrono.android.basicarc.biometryauth.model.BiometryAuthResponseBean;
import com.velrono.android.basicarc.model.BaseResponseBean;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.NewOrderNotifyResponse;
import com.velrono.android.basicarc.model.bean.RequestNextPopupResponseBean;
import com.velrono.android.basicarc.model.bean.SettingsBean;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.bean.mixed.MixedRecommendData;
import com.velrono.android.basicarc.network.api.IVelronoApi;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.requestParam.AbstractCommonServerParams;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.network.requestParam.NewOrderNotifyParam;
import com.velrono.android.basicarc.network.requestParam.ReportPopupParam;
import com.velrono.android.basicarc.network.requestParam.RequestNextPopupParam;
import com.velrono.android.basicarc.toutiao.bean.TTAccessTokenBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.ZKJManager;
import com.velrono.android.module.abtest.manager.AbTestManager;
import com.velrono.android.module.ad.model.bean.RedEnvelopeParam;
import com.velrono.android.module.ad.model.bean.RedEnvelopeResultBean;
import com.velrono.android.module.asynctask.GetSettingsTask;
import com.velrono.android.module.auth.bean.AuthTaokeParam;
import com.velrono.android.module.auth.bean.AuthTaokeUploadResultBean;
import com.velrono.android.module.jsbridge.debug.RequestJSParam;
import com.velrono.android.module.login.model.param.LoginRequestParam;
import com.velrono.android.module.main.brick.bean.BrickLayoutBean;
import com.velrono.android.module.main.brick.model.params.MainLayoutParams;
import com.velrono.android.module.miitmdid.UploadIdParam;
import com.velrono.android.module.resource.manager.BrickLayoutLmeManager;
import com.velrono.android.module.superfan.limited.model.bean.SFLayoutBean;
import com.velrono.android.module.superfan.limited.model.param.GetLayoutParam;
import com.velrono.android.module.toutiaoad.bean.AdRewardResultBean;
import com.velrono.android.module.toutiaoad.bean.TTAdRewardParam;
import com.velrono.android.module.vip.bean.VIPSearchInputBean;
import com.velrono.android.module.vip.bean.VIPSearchSuggestionBean;
import com.velrono.android.module.vip.main.view.search.task.VIPSearchInputTask;
import com.velrono.android.module.vip.main.view.search.task.VIPSearchSuggestionTask;
import com.velrono.protobuf.sf.vo.MsfRecomDataBFVOResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IVelronoApi; one shared instance is built by SingletonHolder below.
 */
public class VelronoApi implements IVelronoApi {

    /**
     * Carries every GET and POST in this class except uploadMedias; protected so that subclasses
     * can reuse it.
     */
    protected VelronoHttpEngine apacheEngine;
    /**
     * Used only by uploadMedias, for addresses whose scheme is not exactly "https".
     */
    private VelronoHttpEngine urlConnectionEngine;
    /**
     * Used only by uploadMedias, for addresses whose scheme is exactly "https".
     */
    private VelronoHttpEngine httpsUrlConnectionEngine;
    private BrickLayoutLmeManager mBrickLayoutLmeManager;
    /**
     * Holder-class singleton: the instance is built when SingletonHolder is first loaded, and JVM
     * class initialisation makes that happen once. The constructor receives whatever
     * VelronoApplication.instance holds at that moment.
     */
    private static class SingletonHolder {
        private static final VelronoApi instance = new VelronoApi(
                VelronoApplication.instance);
    }

    /**
     * Engines are fetched once from VelronoHttpEngine's static accessors, and every request method
     * reads these fields.
     */
    public VelronoApi(Context context) {
        apacheEngine = VelronoHttpEngine.getApacheInstance();
        urlConnectionEngine = VelronoHttpEngine.getHttpUrlConnectionInstance();
        httpsUrlConnectionEngine = VelronoHttpEngine.getHttpsUrlConnectionInstance();
    }

    public boolean uploadHttpsWithPost(AbstractCommonServerParams params)
            throws HttpException {
        
        if (params == null) {
            return false;
        }
        
        String response = apacheEngine.httpPost("https://" + params.getApi(), params.getNetRequestGetBundle(),
                        params.getNetRequestPostBundle());
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        return cr.isSuccessful();
        
    }


    /**
     * Returns null for a null param, an unsuccessful reply, empty data or data that is not a JSON
     * object.
     */
    public SFLayoutBean getSFLayoutData(GetLayoutParam param) throws HttpException {

        if (param == null) {
            return null;
        }

        String response = apacheEngine.httpGet(param.getApi(), param.getNetRequestGetBundle());
        CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        if (cr.isSuccessful()) {

           String data =  cr.getData();

            if (TextUtils.isEmpty(data)) {
                return null;
            }

            // The raw data is cached under param.getMagic() before it is parsed, so malformed JSON
            // is still stored even though this call then returns null.
            try{
                // 缓存数据
                Utils.saveSFLimitEntry(param.getMagic(),data);

                return new SFLayoutBean(new JSONObject(data));
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

        return null;

    }

    /**
     * Steps run in this order: reject a missing API, send the GET, and on success optionally
     * update the A/B test state. Then empty data returns null, non-empty data is optionally
     * cached, and Gson parses it. The A/B update therefore happens even when the data turns out
     * empty.
     */
    public <T> T getDataWithGet(final AbstractRequestParams params, final Class<T> clazz, String cacheKey, boolean needUpdateABtest)
            throws HttpException {
        
        if (params == null || TextUtils.isEmpty(params.getApi())) {
            return null;
        }
        
        String response = apacheEngine.httpGet(params.getApi(), params.getNetRequestGetBundle());
        CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        if (cr.isSuccessful()) {

            if(needUpdateABtest){
                // Passes the "ab" entry of the query map; Map.get yields null when the request had
                // no such key.
                AbTestManager.getsInstance().updateABTest(params.getApi(), params.getNetRequestGetBundle().get("ab"));
            }

            String data = cr.getData();

            if (TextUtils.isEmpty(data)) {
                return null;
            }
            
            // Caching is skipped when cacheKey is null or empty, as in the two-argument overload.
            if(!TextUtils.isEmpty(cacheKey)){
                // 缓存数据
                Utils.saveCacheData(cacheKey, data);
            }
            Gson gson = new Gson();
            // Gson throws an unchecked JsonSyntaxException on malformed JSON. This method does not
            // catch it, so it reaches the caller after the data has already been cached.
            return gson.fromJson(data, clazz);
        }

        return null;

    }
    
    /**
     * Shorthand with no caching and no A/B test update.
     */
    public <T> T getDataWithGet(final AbstractRequestParams params, final Class<T> clazz)
            throws HttpException {
        return getDataWithGet(params, clazz, null, false);
    }
    
    /**
     * Same sequence as getDataWithGet, except that getPostRequestBody is sent through
     * httpPostWHttps, with the query map still attached.
     */
    public <T> T getDataWithPost(final AbstractRequestParams params, final Class<T> clazz, String cacheKey, boolean needUpdateABtest)
            throws HttpException {
        
        if (params == null || TextUtils.isEmpty(params.getApi())) {
            return null;
        }
        
        String response = httpPostWHttps(params.getApi(), params.getNetRequestGetBundle(), params.getPostRequestBody(),
                false);
        CommonResponseStruct2 cr = new CommonResponseStruct2(response);
        
        if (cr.isSuccessful()) {

            if(needUpdateABtest){
                AbTestManager.getsInstance().updateABTest(params.getApi(), params.getNetRequestGetBundle().get("ab"));
            }

            String data = cr.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            
            if(!TextUtils.isEmpty(cacheKey)){
                // 缓存数据
                Utils.saveCacheData(cacheKey, data);
            }
            
            Gson gson = new Gson();
            return gson.fromJson(data, clazz);
        }
        return null;
    }
    
    /**
     * Shorthand with no caching and no A/B test update.
     */
    public <T> T getDataWithPost(final AbstractRequestParams params, final Class<T> clazz)
            throws HttpException {
        return getDataWithPost(params, clazz, null, false);
    }


    
    /**
     * Returns the "content" field of the data object, or null for a null param, an unsuccessful
     * reply, empty data or unparsable JSON.
     */
    public String getDebugJs(RequestJSParam jsParam) throws HttpException{
        
        if (jsParam == null) {
            return null;
        }
        
        String response = apacheEngine.httpGet(jsParam.getApi(),
                                                jsParam.getNetRequestGetBundle());
        CommonResponseStruct2 rs = new CommonResponseStruct2(response);
        if (rs.isSuccessful()) {  
            String result =  null;
            
            String data = rs.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            
            try {
                JSONObject json = new JSONObject(data);
                // optString gives "" rather than null when "content" is absent, so callers can
                // receive an empty string.
                result = json.optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            return result;
        }
        
        return null;
        
    }

    /**
     * Asks for a protobuf body with the Accept-Pb header, but also handles a JSON reply, depending
     * on what the wrapper reports it received.
     */
    @Override
    public MixedRecommendData getBrickMainNextPageProducts(
            AbstractRequestParams params) throws HttpException {
        if (params == null) {
            return null;
        }
        Map<String, String> header = new HashMap<String, String>(2);
        header.put("Accept-Pb", "1");
        ResponseWrapper wrapper = apacheEngine.httpGet(params.getApi(),
                params.getNetRequestGetBundle(), false, header );
        if (wrapper != null) {
            // Protobuf path: only a status of exactly "1" counts as success, and the proto data is
            // attached to an otherwise empty MixedRecommendData through setPbProxy.
            if (wrapper.isProtoBufferType()) {
                byte[] contentBytes = wrapper.getContentBytes();
                try {
                    MsfRecomDataBFVOResponse rsp = MsfRecomDataBFVOResponse.parseFrom(contentBytes);
                    if ("1".equals(rsp.getStatus())) {
                        MixedRecommendData data = new MixedRecommendData();
                        data.setPbProxy(rsp.getData());
                        return data;
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                }
            } else {
                // JSON path: the same success and empty-data checks as the other methods, with the
                // data parsed by GsonUtils.
                CommonResponseStruct2 cr = new CommonResponseStruct2(
                        wrapper.getContent());
                if (cr.isSuccessful()) {
                    String data = cr.getData();
                    if (TextUtils.isEmpty(data)) {
                        return null;
                    }
                    return GsonUtils.fromJson(data, MixedRecommendData.class);
                }
            }
        }
        return null;
    }

	/**
	 * Unlike most methods here, an unsuccessful reply is handed to NetworkUtils.dealApiException
	 * with its status and info. If that call returns normally, the result is null.
	 */
	@Override
	public BiometryAuthResponseBean biometryAuth(BiometryAuthParam biometryAuthParam) throws HttpException{
		if (biometryAuthParam == null) {
			return null;
		}

		String responseStr = apacheEngine.httpPost(biometryAuthParam.getApi(), biometryAuthParam.getNetRequestGetBundle(),
				biometryAuthParam.getNetRequestPostBundle());

		CommonResponseStruct2 cr = new CommonResponseStruct2(responseStr);

		if (cr.isSuccessful()) {
			String data = cr.getData();
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			return GsonUtils.fromJson(data, BiometryAuthResponseBean.class);
		} else{
			NetworkUtils.dealApiException(cr.getStatus(), cr.getInfo());
		}

		return null;
	}

    /**
     * Returns the engine's raw ResponseWrapper uninterpreted, so the caller does its own status
     * and body handling; the extra headers go with the GET.
     */
    public ResponseWrapper getResponseWrapper(AbstractRequestParams params, Map<String, String> header) throws HttpException {
        if (params == null || TextUtils.isEmpty(params.getApi())) {
            return null;
        }
        return apacheEngine.httpGet(params.getApi(), params.getNetRequestGetBundle(), true, header);
    }

    /**
     * POST counterpart of getResponseWrapper, sending the post bundle and the caller's headers.
     */
    public ResponseWrapper postResponseWrapper(AbstractRequestParams params, Map<String, String> header) throws HttpException {
        if (params == null || TextUtils.isEmpty(params.getApi())) {
            return null;
        }
        return apacheEngine.httpPost(params.getApi(), params.getNetRequestGetBundle(), params.getNetRequestPostBundle(), header);
    }

    /**
     * Posts the query map and post bundle; returns the parsed bean on success, or null otherwise.
     */
    public AuthTaokeUploadResultBean postAuthTaoke(AuthTaokeParam param)  throws HttpException{
    	if(param == null){
    		return null;
    	}
    	
    	Map<String, String> urlParams = param.getNetRequestGetBundle();
    	Bundle postParams = param.getNetRequestPostBundle();
    	
    	String response = apacheEngine.httpPost(param.getApi(), urlParams, postParams);
    	
    	CommonResponseStruct2 crs = new CommonResponseStruct2(response);
    	if(crs.isSuccessful()){
    		String data = crs.getData();
    		if (TextUtils.isEmpty(data)) {
                return null;
            }
    		return GsonUtils.fromJson(data, AuthTaokeUploadResultBean.class);
    	}
    	
        return null;
    }
    
    /**
     * Same POST-and-parse sequence as postAuthTaoke, producing an AdRewardResultBean.
     */
    public AdRewardResultBean postTTAdReward(TTAdRewardParam param)  throws HttpException{
        if(param == null){
            return null;
        }
        
        Map<String, String> urlParams = param.getNetRequestGetBundle();
        Bundle postParams = param.getNetRequestPostBundle();
        
        String response = apacheEngine.httpPost(param.getApi(), urlParams, postParams);
        
        CommonResponseStruct2 crs = new CommonResponseStruct2(response);
        if(crs.isSuccessful()){
            String data = crs.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return GsonUtils.fromJson(data, AdRewardResultBean.class);
        }
        
        return null;
    }
    
     /**
     * 抢红包奖励
     */
    public BaseResponseBean<RedEnvelopeResultBean> getGrabRedEnvelope(RedEnvelopeParam param) throws HttpException {
        // Builds the query from getNetRequestGetBundleWithSign rather than the plain bundle.
        final String response = apacheEngine.httpGet(param.getApi(), param.getNetRequestGetBundleWithSign());
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        if (cr.isSuccessful()) {
            String data = cr.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // A TypeToken keeps the generic argument, which a plain Class cannot express for
            // BaseResponseBean<RedEnvelopeResultBean>.
            Type type = new TypeToken<BaseResponseBean<RedEnvelopeResultBean>>() {
            }.getType();
            return GsonUtils.fromJson(data, type);
        } else {
            // The whole response struct is passed on failure; null follows if dealApiException
            // returns.
            NetworkUtils.dealApiException(cr);
        }
        return null;
    }

     /**
     * 获取最新订单的一些数据
     * @param parseData 是否解析数据，如果不解析直接提供rawData，否则需要对返回的数据解析
     */
    public NewOrderNotifyResponse getNewOrderNotify(NewOrderNotifyParam param, boolean parseData) throws HttpException {
        if (param == null) {
            return null;
        }
        final String response = apacheEngine.httpGet(param.getApi(), param.getNetRequestGetBundle());
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);
        if (cr.isSuccessful()) {
            String data = cr.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // With parseData false, an empty bean is built and only the raw string is filled in,
            // which skips Gson entirely.
            NewOrderNotifyResponse resultBean = null;
            // 如果需要解析
            if(parseData) {
                resultBean =  GsonUtils.fromJson(data, NewOrderNotifyResponse.class);
            } else {
                resultBean = new NewOrderNotifyResponse();
            }
            // GsonUtils may return null, in which case null is returned and no raw data is
            // attached.
            if(resultBean != null) {
                resultBean.setRawData(data);
            }
            return resultBean;
        }
        return null;
    }
    
    /**
     * The reply is not wrapped in CommonResponseStruct2: the whole body is parsed directly as
     * TTAccessTokenBean, and no query parameters are sent. headerMap is not passed to the engine.
     */
    public TTAccessTokenBean getTTAccessToken(AbstractCommonServerParams param, HashMap<String, String> headerMap)throws HttpException{
        if(param == null){
            return null;
        }
        
        Bundle postParams = param.getNetRequestPostBundle();
        
        String response = apacheEngine.httpPost(param.getApi(), null, postParams);
        if(!TextUtils.isEmpty(response)){
            return GsonUtils.fromJson(response, TTAccessTokenBean.class);
        }
        return null;
    }


    /**
     * 免密登录
     */
    public UserOAuthData quickLogin(LoginRequestParam param) throws HttpException {

        // Only empty data yields null; both bad JSON and an unsuccessful reply raise FLException.
        String authApi = param.getApi();
        Map<String, String> params = param.getNetRequestGetBundle();
        Bundle postParams = param.getNetRequestPostBundle();

        final String response = apacheEngine.httpPost(authApi, params, postParams);
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        if (cr.isSuccessful()) {

            final String data = cr.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            JSONObject jsonData = null;
            try {
                jsonData = new JSONObject(data);
                return new UserOAuthData(jsonData);
            } catch (JSONException e) {
                // A data-format FLException replaces the JSONException, so callers see one
                // exception family.
                throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        }

        // A non-numeric status falls back to -1; for example "1005" gives 1005, while "abc" gives
        // -1.
        int errorCode = -1;
        try {
            errorCode = Integer.parseInt(cr.getStatus());
        } catch (NumberFormatException ignore) {
        }
        throw new FLException(cr.getInfo(), errorCode);
    }


    @Override
    public String uploadMedias(AbstractCommonServerParams params, int timeout) throws HttpException {
        // The scheme comparison is case-sensitive: "https" selects httpsUrlConnectionEngine, and
        // any other value, "HTTPS" included, goes to urlConnectionEngine. The caller's timeout is
        // passed to either engine.
        String api = params.getApi();
        VelronoUrl url = new VelronoUrl(api);
        String scheme = url.getProtocol();
        String response = "https".equals(scheme) ? httpsUrlConnectionEngine.httpPost(api, params.getNetRequestGetBundle(),
                params.getPostRequestBody(), timeout, false) : urlConnectionEngine.httpPost(api, params.getNetRequestGetBundle(),
                params.getPostRequestBody(), timeout, false);

        CommonResponseStruct2 crs = new CommonResponseStruct2(response);
        // On success the raw data string is returned unparsed; on failure an HttpException carries
        // the info and the numeric status, or -1 if the status is not numeric.
        if (crs.isSuccessful()) {
            return crs.getData();
        } else {
            int errorCode = -1;
            try {
                errorCode = Integer.parseInt(crs.getStatus());
            } catch (Exception ignore) {
            }
            throw new HttpException(crs.getInfo(), errorCode);
        }
    }


    /**
     * Ignores any address on the param and always sends the GET to the fixed settings address
     * below, using only the param's query map.
     */
    @Override
    public SettingsBean getSettings(Context context, GetSettingsTask.SettingsParam param) throws HttpException {

        final String api = "http://settings.example/gateway/public/settings.htm";

        final Map<String, String> getParams = param.getNetRequestGetBundle();

        final String response = apacheEngine.httpGet(api, getParams);
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        if (cr.isSuccessful()) {
            final String data = cr.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return GsonUtils.fromJson(data,
                    SettingsBean.class);
        }

        return null;
    }

    /**
     * Returns true only when the reply reports success; the data part of the reply is not read.
     */
    @Override
    public boolean reportPopup(ReportPopupParam param) throws HttpException {
        final String api = param.getApi();

        final Map<String, String> getParams = param.getNetRequestGetBundle();

        final Bundle postParams = param.getNetRequestPostBundle();

        final String response = apacheEngine.httpPost(api, getParams, postParams);
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        if (cr.isSuccessful()) {
            return true;
        }

        return false;
    }

    /**
     * Same POST as reportPopup, but parses the reply data into RequestNextPopupResponseBean, and
     * returns null on failure or empty data.
     */
    @Override
    public RequestNextPopupResponseBean requestNextPopup(RequestNextPopupParam param) throws HttpException {
        final String api = param.getApi();

        final Map<String, String> getParams = param.getNetRequestGetBundle();

        final Bundle postParams = param.getNetRequestPostBundle();

        final String response = apacheEngine.httpPost(api, getParams, postParams);
        final CommonResponseStruct2 cr = new CommonResponseStruct2(response);

        if (cr.isSuccessful()) {
            final String data = cr.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return GsonUtils.fromJson(data,
                    RequestNextPopupResponseBean.class);
        }

        return null;
    }

    

}
