/*
 * Implements the app's network API by sending GET or POST requests through one of two shared HTTP
 * engines and turning each response body into a model object. Most endpoints answer with a common
 * envelope that CommonResponseStruct2 reads: on success the inner data string is parsed into a
 * bean, and on failure the struct goes to NetworkUtils.dealApiException. Some successful results
 * are also written to preferences or a file, so other code can read the last good answer. goUrl
 * and goshop handle redirects and cookies themselves, and the two Wx calls use the separate
 * HttpsURLConnection engine.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.AccessToken;
import com.velrono.android.basicarc.model.bean.ActivateExpireFundResult;
import com.velrono.android.basicarc.model.bean.BrandStruct;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.DeviceRegisterResponseBean;
import com.velrono.android.basicarc.model.bean.ExpireFundDesc;
import com.velrono.android.basicarc.model.bean.SuperFanBrandRemindBean;
import com.velrono.android.basicarc.model.bean.SuperFanKeyWordRemindBean;
import com.velrono.android.basicarc.model.bean.SuperFanProductRemindDetailBean;
import com.velrono.android.basicarc.model.bean.SuperfanBrandShop;
import com.velrono.android.basicarc.model.bean.SuperfanCategoryList;
import com.velrono.android.basicarc.model.bean.SuperfanRemindInfoBean;
import com.velrono.android.basicarc.model.bean.TaobaoHotwordBean;
import com.velrono.android.basicarc.model.bean.WxUserBean;
import com.velrono.android.basicarc.network.api.IVelronoApi;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.requestParam.AbstractJavaServerParams;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.network.requestParam.DeviceRegistParam;
import com.velrono.android.basicarc.network.requestParam.GetExpireAccountDescParam;
import com.velrono.android.basicarc.network.requestParam.GetSearchHotWordParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandRelatedParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandsParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanCommonParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanRemindDetailParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanRemindInfoParam;
import com.velrono.android.basicarc.network.requestParam.ReFundExpireAccountParam;
import com.velrono.android.basicarc.network.requestParam.SearchLayoutParam;
import com.velrono.android.basicarc.ui.activity.task.FLWorkerCleaner;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.superfan.SuperfanRemindStreamParser;
import com.velrono.android.module.mainsearch.input.bean.AssociationBean;
import com.velrono.android.module.mainsearch.input.bean.GetAssociationParam;
import com.velrono.android.module.mainsearch.input.bean.GetSearchPromotionParam;
import com.velrono.android.module.mainsearch.input.bean.SearchPromotionBean;
import com.velrono.android.module.mainsearch.input.model.MainSearchPreLayoutBean;
import com.velrono.android.module.mainsearch.input.model.protobuf.MainSearchPreLayoutProcessor;
import com.velrono.android.module.mainsearch.result.bean.MainSearchIndividuationRecParam;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;
import com.velrono.android.module.webview.model.bean.GoshopResponse;
import com.velrono.browsercore.CompactCookieManager;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class VelronoApi implements IVelronoApi {

    /**
     * Used to build request params, to cache results in preferences and files, and to create the
     * pre-layout processor.
     */
    protected Context context;
    
    /**
     * Shared Apache-based engine that every call uses except the two Wx calls.
     */
    protected VelronoHttpEngine apacheEngine;
    /**
     * Second engine, used only by getWxAccessToken and getWxUserInfo; its instance is also
     * obtained once in the constructor.
     */
    private VelronoHttpEngine httpsUrlConnectionEngine;

    public VelronoApi(Context context) {
        this.context = context;
        apacheEngine = VelronoHttpEngine.getApacheInstance();
        httpsUrlConnectionEngine = VelronoHttpEngine.getHttpsUrlConnectionInstance();
    }
    
    
    @Override
    public String goUrl(final String url, final Map<String, String> requestHeaders) throws HttpException {
        // Redirects are followed as usual unless NetworkUtils.isBlockRedirect says this url must
        // not be, in which case the first response is kept as it is.
        DefaultRedirectHandler redirectHandler = new DefaultRedirectHandler() {
            @Override
            public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
                if(NetworkUtils.isBlockRedirect(url)) {
                    return false;
                }
                return super.isRedirectRequested(response, context);
            }
        };
        
        // The overload that takes headers is chosen only when a header map was given, so a null
        // map is never passed to the engine.
        ResponseWrapper resposne = null;
        if (requestHeaders == null) {
            resposne = apacheEngine.httpGet(url, null, true, redirectHandler);
        } else {
            resposne = apacheEngine.httpGet(url, null, true, requestHeaders, redirectHandler);
        }
        
        if (resposne == null) {
            return null;
        }
        
        boolean isStpetrolCenter = false;
        // If the url has no "url" query parameter or cannot be parsed, getQueryParameter or
        // contains fails and the empty catch leaves the flag false, so the logging check below is
        // skipped.
        try {
            isStpetrolCenter = new VelronoUrl(url).getQueryParameter("url").contains("fuelstation.example/center");
        } catch (Exception e) { }
        
        boolean isPhpSessIdFound = false;
        
        // Every Set-Cookie or Set-Cookie2 header is stored under the requested url, so later web
        // traffic to that site sends the same session; header names are compared without regard to
        // case.
        Map<String, String> headers = resposne.getHeadersAll();
        if (headers != null) {
            CompactCookieManager cookieManager = CompactCookieManager.getInstance();
            for (String key : headers.keySet()) {
                if (key != null && (key.equalsIgnoreCase("Set-Cookie2") || key.equalsIgnoreCase("Set-Cookie"))) {
                    String value = headers.get(key);
                    // For that one inner target, any cookie value holding a PHPSESSID is noted so
                    // that a missing session can be reported below.
                    if (isStpetrolCenter && value != null && value.contains("PHPSESSID")) {
                        isPhpSessIdFound = true;
                    }
                    cookieManager.setCookie(url, value);
                }
            }
        }
        
        // A single analytics event with the url is logged only when the target matched and no
        // session cookie came back; the request still goes on normally.
        if (!isPhpSessIdFound && isStpetrolCenter) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", url);
            UserActLogCenter.onEvent(VelronoApplication.instance, "ucp_no_phpsessid", params);
        }
        
        String data = null;
        // Raw bytes take priority here and the extra string is only the fallback, which is the
        // opposite of getTextFromWrapper; bytes are decoded with the platform default charset.
        byte[] dataArr = resposne.getContentBytes();
        if (dataArr != null) {
            data = new String(dataArr);
        } else {
            data = resposne.getmExtra();
        }
        // An empty body gives null. A body that is not JSON is returned unchanged, so callers can
        // get plain text or HTML.
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                return data;
            }
            // optString gives "" when "status" is missing, so only a literal "0" or "1" counts as
            // a normal result, and that status string itself is returned.
            String status = json.optString("status");
            if ("0".equals(status) || "1".equals(status)) {
                return status;
            }
            // Any other status ends in an FLException that carries "info". For example
            // {"status":"3","info":"x"} throws FLException("x", 3), while a missing or non-numeric
            // status keeps the code at 0.
            String info = json.optString("info");
            int statusCode = 0;
            try {
                statusCode = Integer.parseInt(status);
            } catch (NumberFormatException e) {
            }
            throw new FLException(info, statusCode);

        }

        return null;
    }
    
    public GoshopResponse goshop(String url, final Map<String, String> requestHeaders) throws HttpException {
        // Only the authority and path are changed, so the query string of the original url goes
        // unchanged to the other endpoint.
        Uri uri = Uri.parse(url);
        // requests for this host are redirected to the gateway's goshop endpoint
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.equals("auth.portal.example", uri.getAuthority())) {
            builder.authority("gateway.shop.example");
            builder.path("/gateway/common/goshop.htm");
            url = builder.build().toString();
        }
        
        // Redirects are never followed here, so the body of the first response is the one parsed
        // below.
        DefaultRedirectHandler redirectHandler = new DefaultRedirectHandler() {
            @Override
            public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
                return false;
            }
        };
        
        ResponseWrapper response = null;
        if (requestHeaders == null) {
            response = apacheEngine.httpGet(url, null, true, redirectHandler);
        } else {
            response = apacheEngine.httpGet(url, null, true, requestHeaders, redirectHandler);
        }
        
        if (response == null) {
            return null;
        }
        
        // An empty body is not treated as an error and gives an empty GoshopResponse. A failed
        // envelope gives null if dealApiException returns without throwing.
        String data = getTextFromWrapper(response);
        if (!TextUtils.isEmpty(data)) {
            CommonResponseStruct2 crs = new CommonResponseStruct2(data);
            if (crs.isSuccessful()) {
                return new GoshopResponse(crs.getData());
            } else {
                NetworkUtils.dealApiException(crs);
            }
        } else {
            return new GoshopResponse();
        }
        
        return null;
    }
    
    /**
     * Prefers the non-empty extra string over the content bytes, and returns null when neither is
     * present.
     */
    private String getTextFromWrapper(ResponseWrapper wrapper) {
        if (!TextUtils.isEmpty(wrapper.getmExtra())) {
            return wrapper.getmExtra();
        }
        
        byte[] data = wrapper.getContentBytes();
        
        return data == null ? null : new String(data);
    }
    
    /**
     * Returns null for an empty input, otherwise the UTF-8 URL-decoded value; null again if the
     * charset is rejected.
     */
    private String decode(String value) {
        if (TextUtils.isEmpty(value))
            return null;

        try {
            return TextUtils.isEmpty(value) ? "" : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public String openUrlByHttpClient(String api, AbstractRequestParams param)
            throws HttpException {
        // Sends the param's GET bundle and returns the raw response text, with no envelope parsing
        // and no error mapping.
        Map<String, String> getParams = param.getNetRequestGetBundle();
        return apacheEngine.httpGet(api, getParams, false);
        
    }
    
    @Override
    public ExpireFundDesc getExpireAccountDesc(GetExpireAccountDescParam param) throws HttpException
    {
        String api = "http://gateway.shop.example/passport/client/tip/getExpireAccountDesc";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        // The two-argument httpGet returns the body as a String, which goes straight into the
        // envelope; a failed envelope gives null if dealApiException does not throw.
        String result = apacheEngine.httpGet(api, getParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(result);
        if (crs.isSuccessful()) {
            return new ExpireFundDesc(crs.getData());
        } else {
            NetworkUtils.dealApiException(crs);
        }
        
        return null;
    }
    
    @Override
    public ActivateExpireFundResult reFundExpireAccount(ReFundExpireAccountParam param)
            throws HttpException {
        // Same flow as getExpireAccountDesc, pointed at the refund endpoint over HTTPS.
        String api = "https://gateway.shop.example/passport/Mobileapi/i/payaccount/refundExpireAccount";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        String result = apacheEngine.httpGet(api, getParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(result);
        if (crs.isSuccessful()) {
            return new ActivateExpireFundResult(crs.getData());
        } else {
            NetworkUtils.dealApiException(crs);
        }

        return null;
    }
    
    @Override
    public AccessToken getWxAccessToken(final String api) throws HttpException {
        String response = "";
        try {
            // Transport errors are printed and rethrown unchanged, so callers still see the
            // HttpException.
            response = httpsUrlConnectionEngine.httpGet(api, null, false);
        } catch (final Exception e) {
            e.printStackTrace();
            throw e;
        }
        final JSONObject json;
        try {
            json = new JSONObject(response);
            // Only malformed JSON is swallowed and turns into null; the JSON object itself is read
            // by AccessToken.extractFromJson.
            return AccessToken.extractFromJson(json);
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    @Override
    public WxUserBean getWxUserInfo(final String api) throws HttpException {
        String response = "";
        try {
            // Same flow as getWxAccessToken, but the JSON is read by WxUserBean.extractFromJson.
            response = httpsUrlConnectionEngine.httpGet(api, null, false);
        } catch (final Exception e) {
            e.printStackTrace();
            throw e;
        }
        final JSONObject json;
        try {
            json = new JSONObject(response);
            return WxUserBean.extractFromJson(json);
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    @Override
    public SuperfanCategoryList getSuperfanCategory() {
        String api = "http://mobile.shop.example/app/v3/sf/cats.htm";
        AbstractJavaServerParams param = new GetSuperfanCommonParam(context);
        // The api is set on the param before its GET bundle is built, and the request is sent to
        // that same api string.
        param.setApi(api);
        Map<String, String> requestParamsMap = param.getNetRequestGetBundle();
        
        String dataResult;
        try {
            dataResult = apacheEngine.httpGet(api, requestParamsMap);
            CommonResponseStruct2 result = new CommonResponseStruct2(dataResult);
            if (result.isSuccessful()) {
                // The raw data is saved under "sf_cats" only after SuperfanCategoryList has been
                // built from it, so data that fails to parse is never cached.
                SuperfanCategoryList categories = new SuperfanCategoryList(result.getData());
                VelronoPerference.saveString(context, "sf_cats", result.getData());
                return categories;
            } else {
                NetworkUtils.dealApiException(result);
            }
        } catch (FLException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    @Override
    public SuperfanRemindInfoBean getSuperfanRemindInfo(GetSuperfanRemindInfoParam param) throws HttpException {
        String api = "http://mobile.shop.example/app/v1/subInfo.htm";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        String strData = apacheEngine.httpGet(api, getParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(strData);
        if (crs.isSuccessful()) {
            // Any exception while building the bean is reported as a data-format HttpException,
            // and a successful envelope with empty data gives null.
            try {
                String data = crs.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                return new SuperfanRemindInfoBean(data);
            } catch (Exception e) {
                throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        } else {
            NetworkUtils.dealApiException(crs);
        }

        return null;
    }
    
    @Override
    public TaobaoHotwordBean getSearchHotWord(final GetSearchHotWordParam param) throws HttpException {
        String api = "http://gateway.shop.example/gateway/public/search/hotwords.htm";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        final String strData = apacheEngine.httpGet(api, getParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(strData);
        if (crs.isSuccessful()) {
            try {
                String data = crs.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                // The raw data is written to file before Gson parses it, so the file is updated
                // even when parsing then fails and a data-format HttpException is thrown.
                TaobaoHotwordBean.save2File(context, data);
                return GsonUtils.fromJson(data, TaobaoHotwordBean.class);
            } catch (Exception e) {
                throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        }else{
            NetworkUtils.dealApiException(crs);
        }
        return null;
    }

    @Override
    public MainSearchPreLayoutBean getMainSearchPreLayout(final SearchLayoutParam param)
            throws HttpException {
        String api = "http://gateway.shop.example/gateway/public/search/inputLayout.htm";

        // The "Accept-Pb" header lets the server answer in protobuf; the capacity of 2 is only a
        // size hint for this single entry.
        final Map<String, String> headers = new HashMap<>(2);
        headers.put("Accept-Pb", "1");

        // A POST that sends the GET bundle as query and the POST bundle as body; a null wrapper
        // gives null.
        final ResponseWrapper wrapper = apacheEngine
                .httpPost(api, param.getNetRequestGetBundle(),
                        param.getNetRequestPostBundle(), headers, true);
        if (wrapper == null)
            return null;

        final MainSearchPreLayoutProcessor processor = new MainSearchPreLayoutProcessor(context);
        // The parser is chosen from the wrapper's content type, protobuf or JSON, so both reply
        // formats give the same bean type.
        return wrapper.isProtoBufferType() ? processor
                .parseAsPb(wrapper, null) : processor.parseAsJson(wrapper, null);
    }

    @Override
    public AssociationBean getMainSearchAssociations(final GetAssociationParam param)
            throws HttpException {
        final Map<String, String> requestParams = param.getNetRequestGetBundle();
        // The endpoint comes from the param, and the whole body goes to Gson with no envelope
        // check, so server errors show up only as a bean that is empty or partly filled.
        final String dataResult = apacheEngine.httpGet(param.getApi(), requestParams);
        return GsonUtils.fromJson(dataResult, AssociationBean.class);
    }

    @Override
    public MainSearchResultBean getMainSearchIndividuationRec(MainSearchIndividuationRecParam param)
            throws HttpException {
        // A null param gives null before any request is sent.
        if(param == null)
            return null;
        final String dataResult = apacheEngine.httpGet(param.getApi(), param.getNetRequestGetBundle());
        CommonResponseStruct2 result = new CommonResponseStruct2(dataResult);
        if(result.isSuccessful()){
            String data = result.getData();
            return TextUtils.isEmpty(data) ? null : GsonUtils.fromJson(data, MainSearchResultBean.class);
        }else{
            return null;
        }
    }

    @Override
    public SearchPromotionBean getSearchPromotion(final GetSearchPromotionParam param)
            throws HttpException {
        final Map<String, String> getParams = param.getNetRequestGetBundle();
        // Like getMainSearchAssociations, the endpoint comes from the param and the raw body is
        // parsed with no envelope check.
        final String dataResult = apacheEngine.httpGet(param.getApi(), getParams);
        return GsonUtils.fromJson(dataResult, SearchPromotionBean.class);
    }
    
    @Override
    public SuperFanProductRemindDetailBean getSuperfanProductRemindDetail(GetSuperfanRemindDetailParam param) throws HttpException {
        // The three remind-detail methods call the same endpoint. Which kind of detail comes back
        // depends on the param, so the caller must choose the method whose parser fits.
        String api = "http://mobile.shop.example/app/v1/subInfoDetail.htm";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        String response = apacheEngine.httpGet(api, getParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(response);
        if (crs.isSuccessful()) {
            try {
                String data = crs.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                // Product reminders are parsed by SuperfanRemindStreamParser instead of a bean
                // constructor; as in the other two methods, any parse exception becomes a
                // data-format HttpException.
                return SuperfanRemindStreamParser.parseProductRemind(data);
            } catch (Exception e) {
                throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        } else {
            NetworkUtils.dealApiException(crs);
        }
        return null;
    }
    
    @Override
    public SuperFanBrandRemindBean getSuperfanBrandRemindDetail(GetSuperfanRemindDetailParam param) throws HttpException {
        String api = "http://mobile.shop.example/app/v1/subInfoDetail.htm";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        String response = apacheEngine.httpGet(api, getParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(response);
        if (crs.isSuccessful()) {
            try {
                String data = crs.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                // Brand reminders are built by the SuperFanBrandRemindBean constructor from the
                // raw data string.
                return new SuperFanBrandRemindBean(data);
            } catch (Exception e) {
                throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        } else {
            NetworkUtils.dealApiException(crs);
        }
        return null;
    }
    
    @Override
    public SuperFanKeyWordRemindBean getSuperfanKeyWordRemindDetail(GetSuperfanRemindDetailParam param) throws HttpException {
        String api = "http://mobile.shop.example/app/v1/subInfoDetail.htm";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        String response = apacheEngine.httpGet(api, getParams);
        CommonResponseStruct2 crs = new CommonResponseStruct2(response);
        if (crs.isSuccessful()) {
            try {
                String data = crs.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                // Keyword reminders are built the same way through SuperFanKeyWordRemindBean.
                return new SuperFanKeyWordRemindBean(data);
            } catch (Exception e) {
                throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
            }
        } else {
            NetworkUtils.dealApiException(crs);
        }
        return null;
    }
    
    @Override
    public SuperfanBrandShop getSuperfanBrandShops(GetSuperfanBrandRelatedParam param, FLWorkerCleaner worker)
            throws HttpException {
        String api = "http://mobile.shop.example/app/v2/sf/brandshops.htm";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        // The worker is handed to the engine with the request; this call adds no try/catch around
        // parsing.
        String result = apacheEngine.httpGet(api, getParams, worker);
        CommonResponseStruct2 crs = new CommonResponseStruct2(result);
        if (crs.isSuccessful()) {
            String data = crs.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // Unlike getSuperfanCategory, the data is cached before the bean is built, so data
            // that later fails in the SuperfanBrandShop constructor is still stored.
            VelronoPerference.saveString(context, "key_api_data_sf_brands_shops", data);
            return new SuperfanBrandShop(data);
        } else {
            NetworkUtils.dealApiException(crs);
        }
        
        return null;
    }

    @Override
    public BrandStruct getSuperfanBrandRecommenedBrands(GetSuperfanBrandRelatedParam param,
            FLWorkerCleaner worker) throws HttpException {
        String api = "http://mobile.shop.example/app/v3/sf/brandRecommends.htm";
        Map<String, String> getParams = param.getNetRequestGetBundle();
        // Same flow as getSuperfanBrandShops, against the brand recommendation endpoint.
        String result = apacheEngine.httpGet(api, getParams, worker);
        CommonResponseStruct2 crs = new CommonResponseStruct2(result);
        if (crs.isSuccessful()) {
            String data = crs.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // The data is cached under its own key before BrandStruct parses it, so the stored
            // copy can be ahead of what was actually returned.
            VelronoPerference.saveString(context, "key_api_data_sf_brands", data);
            return new BrandStruct(data);
        } else {
            NetworkUtils.dealApiException(crs);
        }
        
        return null;
    }

}
