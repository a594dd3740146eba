/*
 * Implements IVelronoApi as a set of blocking calls that build query and post maps from a
 * request-parameter object, send them through one of three VelronoHttpEngine instances, and turn
 * the reply into a bean. Most JSON replies are wrapped in CommonResponseStruct2. A failed status
 * either goes to NetworkUtils.dealApiException or simply yields null, and a successful reply with
 * empty data yields null. The mixed-data methods accept a protobuf body first and fall back to the
 * JSON path. Several calls also write the raw data string to internal storage through FileUtil, so
 * those cache files hold the last successful reply. The engines are fetched once in the
 * constructor and shared by every call on the instance.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.model.bean.CaptureInfoData;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.RegisterBean;
import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.bean.UserVerification;
import com.velrono.android.basicarc.model.bean.mixed.MixedData;
import com.velrono.android.basicarc.model.bean.mixed.MixedDetailData;
import com.velrono.android.basicarc.model.bean.mixed.MixedRecommendData;
import com.velrono.android.basicarc.network.api.IVelronoApi;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.http.body.IRequestBody;
import com.velrono.android.basicarc.network.requestParam.AbstractCommonServerParams;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.network.requestParam.CaptureInfoParam;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.auth.TBAuthFeedbackResponseBean;
import com.velrono.android.module.flt.model.UpdateUshopsParam;
import com.velrono.android.module.login.model.bean.CountryRegionCodeBean;
import com.velrono.android.module.login.model.bean.SMSVerifyCodeResult;
import com.velrono.android.module.login.model.bean.SessionIdBean;
import com.velrono.android.module.login.model.param.CountryRegionCodeParam;
import com.velrono.android.module.login.model.param.RegisterParam;
import com.velrono.android.module.login.model.param.SMSVerifyCodeParam;
import com.velrono.android.module.login.model.param.SessionIdParam;
import com.velrono.android.module.login.LoginResponseChecker;
import com.velrono.android.module.main.brick.products.model.FeedbackResponseBean;
import com.velrono.android.module.redpacket.model.bean.RedPacketPackageBean;
import com.velrono.android.module.redpacket.model.param.RedPacketParam;
import com.velrono.android.module.resource.manager.ResourceLmeManager;
import com.velrono.android.module.superfan.base.model.param.SFMixedDataParam;
import com.velrono.android.module.superfan.base.model.param.SFMixedDetailDataParam;
import com.velrono.android.module.superfan.limited.model.param.SFLimitedRecommendParam;
import com.velrono.android.module.superfan.model.bean.SfLimitRec;
import com.velrono.android.module.superfan.model.provider.requestparam.SfLimitRecParam;
import com.velrono.android.module.superfan.msf.SFMixDLRecorder;
import com.velrono.android.module.superfan.search.input.model.bean.SFSearchAssociationBean;
import com.velrono.android.module.superfan.search.input.model.param.SFSearchAssociationParam;
import com.velrono.protobuf.sf.vo.MixedResDataBFVOResponse;
import com.velrono.protobuf.sf.vo.MixedResDetailDataBFVOResponse;
import com.velrono.protobuf.sf.vo.MsfRecomDataBFVOResponse;
import com.google.gson.reflect.TypeToken;
import java.util.HashMap;
import java.util.Map;

public class VelronoApi implements IVelronoApi {
    /**
     * Assigned in the constructor, and every endpoint except the image upload sends its request
     * through it.
     */
    protected VelronoHttpEngine apacheEngine;

    @Override
    public boolean updateUshops(UpdateUshopsParam params) throws HttpException {
        // The login, account and update calls use the WithNoCommon query bundle, while the feed
        // and search calls use getNetRequestGetBundle.
        Map<String, String> urlParams = params.getNetRequestGetBundleWithNoCommon();
        Bundle post = params.getNetRequestPostBundle();

        String api = "http://service.example/gateway/app/v1/ushops/update.htm";

        String json = apacheEngine.httpPost(api, urlParams, post);
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        // True is returned only on success. A failure goes to dealApiException, and false comes
        // back only if that call returns instead of throwing.
        if (response.isSuccessful()) {
            return true;
        } else {
            NetworkUtils.dealApiException(response);
        }

        return false;

    }

    @Override
    public SfLimitRec getSfLimitRec(SfLimitRecParam sfLimitRecParam)
            throws HttpException {
        Map<String, String> urlParams = sfLimitRecParam.getNetRequestGetBundle();

        String json = apacheEngine.httpGet("http://api.example/app/v2/sf/limitRec.htm", urlParams);
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            // Only the data field is parsed and cached, not the whole wrapped reply.
            String data = response.getData();
            if (TextUtils.isEmpty(data)) {
                // no data: drop the cached copy
                FileUtil.deleteInternalStorageFile(VelronoApplication.instance,
                        "SfLimitRect5.11");
                return null;
            } else {
                // Parsing happens before the save, so an exception from parsing leaves the
                // previous cache file untouched. Otherwise the raw data string, not the bean, is
                // stored under the same name that the empty-data branch deletes.
                SfLimitRec sfLimitRec = GsonUtils.fromJson(data,
                        SfLimitRec.class);
                FileUtil.saveFile2InternalStorage(
                        VelronoApplication.instance,
                        "SfLimitRect5.11",
                        data);
                return sfLimitRec;
            }
        } else {
            // Whether this throws is decided by NetworkUtils; if it returns, the method falls
            // through to null.
            NetworkUtils.dealApiException(response);
        }
        return null;
    }

    @Override
    public CountryRegionCodeBean getCountryRegionCode(CountryRegionCodeParam param) throws HttpException {
        Map<String, String> urlParams = param.getNetRequestGetBundleWithNoCommon();

        // Stays null unless a non-empty result is unwrapped below.
        CountryRegionCodeBean codeBean = null;

        String api = "https://service.example/passport/mobileapi/v1/account/getConfig";
        // The manager supplies the extra request headers and later unwraps the response. Without a
        // manager the request is still sent, with null headers, but its content is not read and
        // the method returns null.
        ResourceLmeManager lmeManager = getResourceLmeManager(null);
        HashMap<String, String> headers = null;
        if (lmeManager != null) {
            headers = lmeManager.buildResourcesRequestHeader(null);
        }

        // This overload returns the ResponseWrapper rather than a string, so the manager can read
        // it directly.
        ResponseWrapper wrapper = apacheEngine.httpGet(api, urlParams, true, headers);
        String result;
        if (lmeManager != null) {
            result = lmeManager.getResourceResponseContent(wrapper, null, null);
        } else {
            result = null;
        }
        // Only a non-empty unwrapped result is cached and parsed. The cache file is written before
        // CountryRegionCodeBean is built, so it is stored even if building the bean throws.
        if (!TextUtils.isEmpty(result)) {
            FileUtil.saveFile2InternalStorage(VelronoApplication.instance,
                    "country_region_cache", result);
            codeBean = new CountryRegionCodeBean(result);
        }

        return codeBean;
    }

    @Override
    public SMSVerifyCodeResult getSMSVerifyCode(SMSVerifyCodeParam params)
            throws HttpException {
        Map<String, String> urlParams = params.getNetRequestGetBundleWithNoCommon();
        Bundle post = params.getNetRequestPostBundle();

        String url = "https://service.example/passport/mobileapi/v1/applogin/sendVerifyCode";
        String json = apacheEngine.httpPost(url, urlParams, post);
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        // Data is read before the status check because both the success branch and the failure
        // branch use it.
        String data = response.getData();
        if (response.isSuccessful()) {
            return new SMSVerifyCodeResult(data, true);
        } else if (!TextUtils.isEmpty(data)) {
            if (LoginResponseChecker.isKnownError(data)) {
                NetworkUtils.dealApiException(response);
            } else {
                return new SMSVerifyCodeResult(data, false);
            }
        } else {
            // A failed reply with empty data always goes to dealApiException.
            NetworkUtils.dealApiException(response);
        }
        return null;
    }

    @Override
    public RegisterBean verifyRegister(RegisterParam param) throws HttpException {
        Map<String, String> urlParams = param.getNetRequestGetBundleWithNoCommon();
        Bundle postParams = param.getNetRequestPostBundle();

        String url = "https://service.example/passport/mobileapi/v1/applogin/register";
        String json = apacheEngine.httpPost(url, urlParams, postParams);
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            // Success with empty data does not return here. It falls through to dealApiException
            // below, just as a failure does.
            if (!TextUtils.isEmpty(response.getData())) {
                // The same data string is parsed twice, once as UserOAuthData and once as
                // RegisterBean, and the first is attached to the second as its result.
                UserOAuthData userOAuthData = new UserOAuthData(
                        response.getData());
                RegisterBean registerBean = new RegisterBean(response.getData());
                registerBean.setResult(userOAuthData);
                return registerBean;
            }
        } else if (!TextUtils.isEmpty(response.getData())) {
            UserOAuthData userOAuthData = new UserOAuthData(response.getData());
            // A failed reply is still returned as a bean when its data has showVerification equal
            // to 1, and the reply's info text is copied onto the verification object if there is
            // one. Any other value reaches dealApiException.
            if (1 == userOAuthData.getShowVerification()) {
                RegisterBean registerBean = new RegisterBean(response.getData());
                String info = response.getInfo();
                UserVerification verification = userOAuthData
                        .getVerification();
                if (verification != null) {
                    verification.setInfo(info);
                }
                registerBean.setResult(userOAuthData);
                return registerBean;
            }
        }
        // Reached on a failure without the verification flag, on a failure with empty data, and on
        // a success with empty data.
        NetworkUtils.dealApiException(response);
        return null;
    }

    @Override
    public SessionIdBean getSessionID(SessionIdParam params)
            throws HttpException {
        Map<String, String> urlParams = params.getNetRequestGetBundleWithNoCommon();

        String url = "https://service.example/passport/client/user/session";

        String json = apacheEngine.httpGet(url, urlParams);
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            String data = response.getData();
            // Success with empty data returns null without calling dealApiException.
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return new SessionIdBean(data);
        } else {
            NetworkUtils.dealApiException(response);
        }
        return null;
    }

    @Override
    public RedPacketPackageBean getRedPacketStrategy(RedPacketParam params)
            throws HttpException {
        Map<String, String> urlParams = params.getNetRequestGetBundleWithNoCommon();

        String json = apacheEngine.httpGet("https://service.example/passport/mobileapi/v1/user/activity", urlParams);
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            String data = response.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                // The data is saved to red_packet_info before the bean is constructed, and only
                // when it is non-empty.
                FileUtil.saveFile2InternalStorage(VelronoApplication.instance,
                        "red_packet_info", data);
                return new RedPacketPackageBean(data);
            }
        } else {
            NetworkUtils.dealApiException(response);
        }
        return null;
    }

    @Override
    public MixedData getSFMixedData(SFMixedDataParam sfMixedDataParam) throws HttpException {
        // A null parameter returns null before any request is made.
        if (sfMixedDataParam == null) {
            return null;
        }
        // Sized for two entries; it only ever holds the Accept-Pb header.
        Map<String, String> mapHeader = new HashMap<>(2);
        mapHeader.put("Accept-Pb", "1");
        ResponseWrapper responseWrapper = apacheEngine.httpGet("http://api.example/app/v1/sf/msf.htm",
                sfMixedDataParam.getNetRequestGetBundle(), false, mapHeader);
        // A null wrapper from the engine leaves nothing to parse.
        if (responseWrapper == null) {
            return null;
        }
        boolean isPb = responseWrapper.isProtoBufferType();
        // The format is decided by the wrapper, not by the header that was sent. Protobuf bytes go
        // through parseFrom, and anything else is read as JSON text.
        if (isPb) {
            try {
                MixedResDataBFVOResponse bfvo = MixedResDataBFVOResponse.parseFrom(responseWrapper.getContentBytes());
                // A bean is built only when the status equals "1", and it keeps the protobuf data
                // as a proxy instead of copying fields. Any other status leaves the try block and
                // reaches the final null.
                if ("1".equals(bfvo.getStatus())) {
                    MixedData bean = new MixedData();
                    bean.setPbProxy(bfvo.getData());
                    return bean;
                }
            } catch (Exception e) {
                // Any failure while parsing or wrapping is recorded with the parameter's magic
                // value and reported as null instead of thrown.
                SFMixDLRecorder.recordSFMixPbConvertFail(sfMixedDataParam.getMagic());
                return null;
            }
        } else {
            // Unlike the login calls, a failed JSON status returns null here without calling
            // dealApiException.
            CommonResponseStruct2 response = new CommonResponseStruct2(responseWrapper.getContent());
            if (response.isSuccessful()) {
                String data = response.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                } else {
                    return GsonUtils.fromJson(data, MixedData.class);
                }
            } else {
                return null;
            }
        }
        // Reached only when the protobuf status is not "1".
        return null;
    }

    @Override
    public MixedDetailData getSFMixedDetailData(SFMixedDetailDataParam sfMixedDetailDataParam) throws HttpException {
        // Follows the same flow as getSFMixedData, but with the detail protobuf type and the
        // detail-specific failure recorder.
        if (sfMixedDetailDataParam == null) {
            return null;
        }
        Map<String, String> mapHeader = new HashMap<>(2);
        mapHeader.put("Accept-Pb", "1");
        ResponseWrapper responseWrapper = apacheEngine.httpGet("http://api.example/app/v1/sf/msfDetail.htm",
                sfMixedDetailDataParam.getNetRequestGetBundle(), false, mapHeader);
        if (responseWrapper == null) {
            return null;
        }
        boolean isPb = responseWrapper.isProtoBufferType();
        if (isPb) {
            try {
                MixedResDetailDataBFVOResponse bfvo =
                        MixedResDetailDataBFVOResponse.parseFrom(responseWrapper.getContentBytes());
                // Only a status of "1" builds a bean. Other statuses fall through to the final
                // null.
                if ("1".equals(bfvo.getStatus())) {
                    MixedDetailData bean = new MixedDetailData();
                    bean.setPbProxy(bfvo.getData());
                    return bean;
                }
            } catch (Exception e) {
                // A parse failure is recorded under the detail recorder and returned as null.
                SFMixDLRecorder.recordSFMixDetailPbConvertFail(sfMixedDetailDataParam.getMagic());
                return null;
            }
        } else {
            CommonResponseStruct2 response = new CommonResponseStruct2(responseWrapper.getContent());
            if (response.isSuccessful()) {
                String data = response.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                } else {
                    return GsonUtils.fromJson(data, MixedDetailData.class);
                }
            } else {
                return null;
            }
        }
        // Reached only when a protobuf reply has a status other than "1".
        return null;
    }

    @Override
    public MixedRecommendData getSFLimitedRecommendData(SFLimitedRecommendParam sfLimitedRecommendParam) throws HttpException {
        if (sfLimitedRecommendParam == null) {
            return null;
        }
        // JSON only: no Accept-Pb header is sent and there is no protobuf branch, so a failure or
        // empty data both yield null.
        String json = apacheEngine.httpGet("http://api.example/app/v1/sf/msfRecom.htm", sfLimitedRecommendParam.getNetRequestGetBundle());
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            String data = response.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                return GsonUtils.fromJson(data, MixedRecommendData.class);
            }
        } else {
            return null;
        }
    }

    @Override
    public MixedData getBrickMainMixedData(AbstractRequestParams requestParam) throws HttpException {
        if (requestParam == null) {
            return null;
        }
        Map<String, String> mapHeader = new HashMap<>(2);
        mapHeader.put("Accept-Pb", "1");
        // The URL is taken entirely from the parameter object, so one method serves whatever
        // endpoint it names.
        ResponseWrapper responseWrapper = apacheEngine.httpGet(requestParam.getApi(), requestParam.getNetRequestGetBundle(), false, mapHeader);
        if (responseWrapper == null) {
            return null;
        }
        boolean isPb = responseWrapper.isProtoBufferType();
        if (isPb) {
            try {
                MixedResDataBFVOResponse bfvo = MixedResDataBFVOResponse.parseFrom(responseWrapper.getContentBytes());
                if ("1".equals(bfvo.getStatus())) {
                    MixedData bean = new MixedData();
                    bean.setPbProxy(bfvo.getData());
                    return bean;
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            CommonResponseStruct2 response = new CommonResponseStruct2(responseWrapper.getContent());
            if (response.isSuccessful()) {
                String data = response.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                } else {
                    return GsonUtils.fromJson(data, MixedData.class);
                }
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public MixedDetailData getBrickMainMixedDetailData(AbstractRequestParams requestParam) throws HttpException {
        if (requestParam == null) {
            return null;
        }
        Map<String, String> mapHeader = new HashMap<>(2);
        mapHeader.put("Accept-Pb", "1");
        ResponseWrapper responseWrapper = apacheEngine.httpGet(requestParam.getApi(), requestParam.getNetRequestGetBundle(), false, mapHeader);
        if (responseWrapper == null) {
            return null;
        }
        boolean isPb = responseWrapper.isProtoBufferType();
        if (isPb) {
            try {
                MixedResDetailDataBFVOResponse bfvo = MixedResDetailDataBFVOResponse.parseFrom(responseWrapper.getContentBytes());
                if ("1".equals(bfvo.getStatus())) {
                    MixedDetailData bean = new MixedDetailData();
                    bean.setPbProxy(bfvo.getData());
                    return bean;
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            CommonResponseStruct2 response = new CommonResponseStruct2(responseWrapper.getContent());
            if (response.isSuccessful()) {
                String data = response.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                } else {
                    return GsonUtils.fromJson(data, MixedDetailData.class);
                }
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public FeedbackResponseBean getNegativeFeedbackResponse(AbstractRequestParams requestParam) throws HttpException {
        // requestParam must be non-null, since its bundle is read immediately with no guard.
        // Failure or empty data gives null.
        String json = apacheEngine.httpGet("http://service.example/gateway/app/v1/product/feedback.htm", requestParam.getNetRequestGetBundle());
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            String data = response.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                return GsonUtils.fromJson(data, FeedbackResponseBean.class);
            }
        } else {
            return null;
        }
    }

    @Override
    public TBAuthFeedbackResponseBean getTBAuthFeedback(AbstractRequestParams requestParam) throws HttpException {
        // A POST that carries both the query bundle and the post bundle; requestParam must be
        // non-null here too.
        String json = apacheEngine.httpPost("http://service.example/gateway/public/auth.htm", requestParam.getNetRequestGetBundle(), requestParam.getNetRequestPostBundle());
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            String data = response.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                return GsonUtils.fromJson(data, TBAuthFeedbackResponseBean.class);
            }
        } else {
            return null;
        }
    }

    @Override
    public MixedRecommendData getBrickMainRecommend(AbstractRequestParams requestParam) throws HttpException {
        if (requestParam == null) {
            return null;
        }
        Map<String, String> mapHeader = new HashMap<>(2);
        mapHeader.put("Accept-Pb", "1");
        ResponseWrapper responseWrapper = apacheEngine.httpGet(requestParam.getApi(), requestParam.getNetRequestGetBundle(), false, mapHeader);
        if (responseWrapper == null) {
            return null;
        }
        boolean isPb = responseWrapper.isProtoBufferType();
        if (isPb) {
            try {
                // A parse failure in this method returns null without being recorded.
                MsfRecomDataBFVOResponse bfvo = MsfRecomDataBFVOResponse.parseFrom(responseWrapper.getContentBytes());
                if ("1".equals(bfvo.getStatus())) {
                    MixedRecommendData bean = new MixedRecommendData();
                    bean.setPbProxy(bfvo.getData());
                    return bean;
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            CommonResponseStruct2 response = new CommonResponseStruct2(responseWrapper.getContent());
            if (response.isSuccessful()) {
                String data = response.getData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                } else {
                    return GsonUtils.fromJson(data, MixedRecommendData.class);
                }
            } else {
                return null;
            }
        }
        return null;
    }

    public SearchHotWordsBean getSFSearchHotWords(SimpleJavaRequestParam simpleJavaRequestParam) throws HttpException {
        // A plain JSON GET in which both failure and empty data yield null.
        String json = apacheEngine.httpGet("http://api.example/app/v1/sf/searchHotWord.htm", simpleJavaRequestParam.getNetRequestGetBundle());
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            String data = response.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                return GsonUtils.fromJson(data, SearchHotWordsBean.class);
            }
        } else {
            return null;
        }
    }

    public SFSearchAssociationBean getSFSearchAssociation(SFSearchAssociationParam sfSearchAssociationParam) throws HttpException {
        // A plain JSON GET for search association; failure or empty data yields null.
        String json = apacheEngine.httpGet("http://api.example/app/v1/sf/automated.htm", sfSearchAssociationParam.getNetRequestGetBundle());
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            String data = response.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                return GsonUtils.fromJson(data, SFSearchAssociationBean.class);
            }
        } else {
            return null;
        }
    }

    @Override
    public String uploadImageWithHttps(AbstractCommonServerParams upLoadParam)
            throws HttpException {
        // Stays null when the call succeeds but carries no data.
        String returnData = null;
        String api = upLoadParam.getApi();
        Map<String, String> urlParams = upLoadParam.getNetRequestGetBundle();

        // Goes through httpPostWHttps with useHttps set to true, so the HTTPS engine is chosen
        // whatever the config switch says. The IRequestBody from the parameter is posted as is.
        String json = httpPostWHttps(api, urlParams, upLoadParam.getPostRequestBody(), true);
        CommonResponseStruct2 response = new CommonResponseStruct2(json);

        boolean failed = !response.isSuccessful();

        if (failed) {
            // This is the fallback code when the status is null or not an integer. For example, a
            // status of "403" gives code 403, while "abc" makes parseInt throw and leaves -1.
            int errorCode = -1;
            try {
                errorCode = Integer.parseInt(response.getStatus());
            } catch (Exception e) {
                // non-numeric status: keep -1
            }
            // Unlike the other calls, failure here always throws, and the exception carries the
            // reply's info text.
            throw new HttpException(response.getInfo(), errorCode);
        } else {
            returnData = response.getData();
        }

        return returnData;
    }

    /**
     * A raw GET with no query map that returns the wrapper without interpreting any status; the
     * headers are passed through unchanged.
     */
    public ResponseWrapper openUrl(String url, Map<String, String> headers) throws HttpException {
        return apacheEngine.httpGet(url, null, true, headers);
    }

    /**
     * Used by httpPostWHttps only when neither the caller's flag nor the config switch asks for
     * HTTPS.
     */
    private VelronoHttpEngine urlConnectionEngine;
    /**
     * Used by httpPostWHttps in every other case.
     */
    private VelronoHttpEngine httpsUrlConnectionEngine;

    public VelronoApi(Context context) {
        // All three engines come from static accessors on VelronoHttpEngine and are assigned only
        // here.
        apacheEngine = VelronoHttpEngine.getApacheInstance();
        urlConnectionEngine = VelronoHttpEngine.getHttpUrlConnectionInstance();
        httpsUrlConnectionEngine = VelronoHttpEngine.getHttpsUrlConnectionInstance();
    }

    private String httpPostWHttps(String api,
                                  Map<String, String> urlParams,
                                  IRequestBody body,
                                  boolean useHttps) throws HttpException {
        String content;
        // The switch is read from the app's config resource on every call, so a change applies to
        // the next post. Only a value of 1 counts as on.
        boolean httpsSwitch = VelronoApplication.configResource
                .getSwitchs().getHttps() == 1;
        // The URL goes through checkNetProtocol with the switch value before an engine is chosen.
        api = NetworkUtils.checkNetProtocol(api, false, httpsSwitch);
        // The plain engine is chosen only when both flags are false. For example, useHttps false
        // with the switch at 1 still picks the HTTPS engine.
        if (!useHttps && !httpsSwitch) {
            content = urlConnectionEngine.httpPost(api, urlParams, body, false);
        } else {
            content = httpsUrlConnectionEngine.httpPost(api, urlParams, body, false);
        }
        return content;
    }

    @Override
    public CaptureInfoData getCaptureInfo(CaptureInfoParam param) throws HttpException {
        if (param == null) {
            return null;
        }
        // A JSON GET for capture info; a null parameter, a failure or empty data all yield null.
        String json = apacheEngine.httpGet("http://service.example/gateway/public/ud.htm", param.getNetRequestGetBundle());
        CommonResponseStruct2 response = new CommonResponseStruct2(json);
        if (response.isSuccessful()) {
            String data = response.getData();
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                // Parsed through a TypeToken type instead of the class, so the result is cast back
                // to CaptureInfoData.
                return (CaptureInfoData) GsonUtils.fromJson(data, new TypeToken<CaptureInfoData>() {
                }.getType());
            }
        } else {
            return null;
        }
    }
}
