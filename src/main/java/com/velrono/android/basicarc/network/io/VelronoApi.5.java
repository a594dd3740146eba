/*
 * Implements the app's client calls to its backend: each method turns a request-parameter object
 * into query and post maps, sends them through the VelronoHttpEngine, and turns the reply into a
 * model bean. Most replies are first wrapped in CommonResponseStruct2, whose success flag decides
 * between parsing its data payload and handing the failure to NetworkUtils.dealApiException, after
 * which the method returns null or false. Several calls also store the raw payload in preferences,
 * internal storage or bean-specific files once it parses. State shared across calls is limited to
 * the conditional-request header values kept for the limited-products request and the static AB
 * values on GetMappingRuleParam and GetChannelsParam, so the instance used and the order of calls
 * affect which headers are sent.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.model.DataProcessor;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.EntryGroup;
import com.velrono.android.basicarc.model.bean.ItemBean;
import com.velrono.android.basicarc.model.bean.MappingRuleList;
import com.velrono.android.basicarc.model.bean.PaySignature;
import com.velrono.android.basicarc.model.bean.PromotionStruct;
import com.velrono.android.basicarc.model.bean.SuperfanBrandDetailBean;
import com.velrono.android.basicarc.model.bean.SuperfanClockBean;
import com.velrono.android.basicarc.model.bean.SuperfanLimitedBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductRecommend;
import com.velrono.android.basicarc.model.bean.SuperfandAllBrandList;
import com.velrono.android.basicarc.network.api.IVelronoApi;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.FLNTPTime;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.RequestWapper;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.requestParam.DispatchParam;
import com.velrono.android.basicarc.network.requestParam.FeedbackPostParam;
import com.velrono.android.basicarc.network.requestParam.GetChannelsParam;
import com.velrono.android.basicarc.network.requestParam.GetDysParam;
import com.velrono.android.basicarc.network.requestParam.GetMappingRuleParam;
import com.velrono.android.basicarc.network.requestParam.GetPushMessageParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandDetailParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandRelatedParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanCommonParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanSubscribeParam;
import com.velrono.android.basicarc.network.requestParam.GoshopParam;
import com.velrono.android.basicarc.network.requestParam.MainPageVersionUploadParam;
import com.velrono.android.basicarc.network.requestParam.PaySignatureParam;
import com.velrono.android.basicarc.network.requestParam.PromotionParam;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.network.requestParam.SuperfanClockParam;
import com.velrono.android.basicarc.network.requestParam.TbVisitHistoryParam;
import com.velrono.android.basicarc.network.requestParam.UploadParam;
import com.velrono.android.basicarc.network.requestParam.UploadSuperCartParam;
import com.velrono.android.basicarc.network.requestParam.UploadTaobaoOrderParam;
import com.velrono.android.basicarc.ui.activity.base.BaseListFragment;
import com.velrono.android.basicarc.ui.activity.task.FLWorkerCleaner;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.streamparser.EntryGroupStreamParser;
import com.velrono.android.basicarc.util.superfan.SuperfanBrandDetailStreamParser;
import com.velrono.android.basicarc.util.superfan.SuperfanRecommendProductsStreamParser;
import com.velrono.android.module.dys.model.DysInfo;
import com.velrono.android.module.dispatch.DispatchData;
import com.velrono.android.module.resource.manager.QuickEntryLmeManager;
import com.velrono.android.module.superfan.model.datacenter.LimitedProductProcessor;
import com.velrono.android.module.superfan.model.datacenter.SearchResultProcessor;
import com.velrono.android.module.superfan.search.result.model.bean.SFSearchResultBean;
import com.velrono.android.module.superfan.search.result.model.param.SuperfanSearchParam;
import com.velrono.android.module.superfan.ui.fragment.SuperfanFragment;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VelronoApi implements IVelronoApi {

	/**
	 * Used for preference writes, the quick-entry manager and the protobuf/JSON data processors;
	 * it is held for the life of this object.
	 */
	protected Context context;
	/**
	 * Performs every request in this class; the GET and POST overloads used here return either the
	 * body string or a ResponseWrapper that also carries the reply headers.
	 */
	protected VelronoHttpEngine apacheEngine;
	/**
	 * Supplies the extra request headers and resolves the reply body for the entry-group call,
	 * keyed by the AB value.
	 */
	private QuickEntryLmeManager mQuickEntryLmeManager;
	/**
	 * Both slots start null, so the first limited-products call on a new instance sends no
	 * conditional headers; they are refreshed only after a call yields a non-null bean.
	 */
	private String[] limitedProductsLME = new String[2];// 0位置存放Last-Modified;1位置存放Etag;

	public VelronoApi(Context context) {
		this.context = context;
		apacheEngine = VelronoHttpEngine.getApacheInstance();
		mQuickEntryLmeManager = new QuickEntryLmeManager(this.context);
	}

	/**
	 * Fetches recommended products for a brand. The raw data string is written to preferences
	 * before parsing, so a payload that then fails to parse is still stored; any exception in that
	 * block becomes an HttpException with the data-format message. Empty data returns null without
	 * caching anything.
	 */
	@Override
	public SuperfanProductRecommend getSuperfanBrandRecommenedProducts(GetSuperfanBrandRelatedParam param, FLWorkerCleaner flWorkerCleaner) throws HttpException {
		Map<String, String> netRequestGetBundle = param.getNetRequestGetBundle();
		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/sf/productRecommends.htm", netRequestGetBundle, flWorkerCleaner);
		CommonResponseStruct2 struct = new CommonResponseStruct2(responseContent);
		if (struct.isSuccessful()) {
			try {
				String data = struct.getData();
				if (TextUtils.isEmpty(data)) {
					return null;
				}
				VelronoPerference.saveString(context, "key_api_data_sf_brands_products", data);
				return SuperfanRecommendProductsStreamParser.parseProductRecommend(data);
			} catch (Exception e) {
				throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
			}
		} else {
			// On a failed status the struct goes to dealApiException; if that returns normally the
			// method falls through to null.
			NetworkUtils.dealApiException(struct);
		}
		return null;
	}

	/**
	 * Requests the limited-products list, asking for protobuf through the Accept-Pb header and
	 * attaching the stored Last-Modified and ETag values when present. The reply's content type
	 * picks the protobuf or JSON path of LimitedProductProcessor, which also receives the request
	 * wrapper.
	 */
	@Override
	public SuperfanLimitedBean getSuperfanLimitedPb(GetSuperfanCommonParam param) throws HttpException {
		Map<String, String> netRequestGetBundle = param.getNetRequestGetBundle();

		RequestWapper.Builder builder = new RequestWapper.Builder("http://api.shop.example/app/v4/sf/limitedProducts.htm");
		builder.setParamsMap(netRequestGetBundle);
		builder.addHeader("Accept-Pb", "1");

		// Each header is added independently, so a reply that carried only an ETag leads to an
		// ETag-only conditional request next time.
		if (limitedProductsLME[0] != null) {
			builder.addHeader(VelronoHttpEngine.REQ_HEAD_LAST_MODIFY, limitedProductsLME[0]);
		}
		if (limitedProductsLME[1] != null) {
			builder.addHeader(VelronoHttpEngine.REQ_HEAD_ETAG, limitedProductsLME[1]);
		}
		RequestWapper requestWapper = builder.build();
		ResponseWrapper responseWrapper = apacheEngine.httpGet(requestWapper);

		DataProcessor<SuperfanLimitedBean> dataP = new LimitedProductProcessor(context);
		SuperfanLimitedBean limitedBean = null;
		if (responseWrapper.isProtoBufferType()) {
			limitedBean = dataP.parseAsPb(responseWrapper, requestWapper);
		} else {
			limitedBean = dataP.parseAsJson(responseWrapper, requestWapper);
		}

		// Header values and the static copy are updated only when parsing produced a bean; a null
		// result leaves the previous values in place for the next request.
		if (limitedBean != null) {
			// The static field on SuperfanFragment receives the value returned by
			// cloneLimitedData, not the object this method returns.
			SuperfanFragment.LIMITED_DATA = SuperfanLimitedBean.cloneLimitedData(limitedBean);
			Map<String, String> headers = responseWrapper.getHeader();
			if (headers != null && headers.containsKey(VelronoHttpEngine.RESP_HEAD_LAST_MODIFY)) {
				limitedProductsLME[0] = headers.get(VelronoHttpEngine.RESP_HEAD_LAST_MODIFY);
				// Each slot is saved under its own preference key; the next request from this
				// instance reads the in-memory array, not these preferences.
				VelronoPerference.saveString(context, "limitedProductsLME0", limitedProductsLME[0]);
			}
			if (headers != null && headers.containsKey(VelronoHttpEngine.RESP_HEAD_ETAG)) {
				limitedProductsLME[1] = headers.get(VelronoHttpEngine.RESP_HEAD_ETAG);
				VelronoPerference.saveString(context, "limitedProductsLME1", limitedProductsLME[1]);
			}
		}
		return limitedBean;
	}

	/**
	 * Ignores its parameter: the time comes from FLNTPTime.GetNTPResult, and that reply is parsed
	 * as JSON and narrowed by getMsgContent. A reply that is not valid JSON is reported as
	 * FLException with the data-format message.
	 */
	@Override
	public JSONObject getServerTime(GetSuperfanCommonParam param) throws HttpException {
		String result = FLNTPTime.GetNTPResult();
		try {
			return getMsgContent(new JSONObject(result));
		} catch (JSONException e) {
			e.printStackTrace();
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}
	}

	/**
	 * Fetches protocol mapping rules. The AB value from the request map is recorded on
	 * GetMappingRuleParam once the request returns, whether or not the status is successful. The
	 * parsed list is returned even when empty, but the raw data is cached in preferences only when
	 * at least one rule was parsed, so an empty reply does not overwrite an earlier cached copy.
	 */
	@Override
	public MappingRuleList getMappingRules(GetMappingRuleParam param) throws HttpException {
		Map<String, String> requestParams = param.getNetRequestGetBundle();

		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/protocol/mapping.htm", requestParams);

		GetMappingRuleParam.lastAbtest = requestParams.get("ab");
		CommonResponseStruct2 commonResponseStruct = new CommonResponseStruct2(responseContent);

		if (commonResponseStruct.isSuccessful()) {
			MappingRuleList ruleList = MappingRuleList.streamParse(commonResponseStruct.getData());
			// 解析完成后，没有解析出来，按照原来的规则走
			if (ruleList.getRules() != null && ruleList.getRules().size() > 0) {
				VelronoPerference.saveString(context, "ifanli_mapping", commonResponseStruct.getData());
			}
			return ruleList;
		} else {
			NetworkUtils.dealApiException(commonResponseStruct);
		}
		return null;
	}

	/**
	 * Registers the push token. The reply's data field must be an integer string: "7" yields
	 * {"data":7}, while a missing field gives an empty string, which fails parseInt and ends in
	 * FLException.
	 */
	@Override
	public JSONObject sendDeviceToken(GetPushMessageParam param) throws HttpException {
		Map<String, String> netRequestGetBundle = param.getNetRequestGetBundle();

		String responseContent = apacheEngine.httpGet("http://vip.shop.example/passport/public/regToken", netRequestGetBundle);
		try {
			JSONObject jResObj = new JSONObject(responseContent);
			String data = jResObj.optString("data");
			JSONObject jData = new JSONObject();
			jData.put("data", Integer.parseInt(data));
			return jData;
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
	}

	/**
	 * The reply body is discarded; only exceptions thrown by the engine reach the caller.
	 */
	@Override
	public void doTaobaoGoshop(GoshopParam param) throws HttpException {
		Map<String, String> netRequestGetBundle = param.getNetRequestGetBundle();

		apacheEngine.httpGet("http://api.shop.example/app/v1/taobao/goshop.htm", netRequestGetBundle);
	}

	/**
	 * Wraps the data payload in DysInfo without checking for empty data; a failed status goes to
	 * dealApiException and then null.
	 */
	@Override
	public DysInfo getDysInfo(GetDysParam param) throws HttpException {
		Map<String, String> netRequestGetBundle = param.getNetRequestGetBundle();

		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v2/protocol/dys.htm", netRequestGetBundle);

		CommonResponseStruct2 commonResponseStruct = new CommonResponseStruct2(responseContent);
		if (commonResponseStruct.isSuccessful()) {
			return new DysInfo(commonResponseStruct.getData());
		} else {
			NetworkUtils.dealApiException(commonResponseStruct);
		}
		return null;
	}

	/**
	 * Fetches the home entry groups. Request headers are built from the AB value of the previous
	 * call before lastAbtest is replaced with this request's value, and the reply body is then
	 * resolved by the quick-entry manager using the new value. An empty resolved body returns an
	 * empty EntryGroup rather than null.
	 */
	@Override
	public EntryGroup getEntryGroup(GetChannelsParam param) throws HttpException {
		Map<String, String> requestParams = param.getNetRequestGetBundleWithNoCommon();
		Map<String, String> extraHeadersMap = mQuickEntryLmeManager.buildResourcesRequestHeader(GetChannelsParam.lastAbtest);

		// Order matters: moving this assignment above the header build would key the headers by
		// the current AB value instead of the previous one.
		GetChannelsParam.lastAbtest = requestParams.get("ab");
		ResponseWrapper responseWrapper = apacheEngine.httpGet("http://vip.shop.example/gateway/app/v1/main/entry.htm", requestParams, true, extraHeadersMap);
		String responseContent = mQuickEntryLmeManager.getResponseContent(responseWrapper, GetChannelsParam.lastAbtest);

		EntryGroup entryGroup = new EntryGroup();
		if (TextUtils.isEmpty(responseContent)) {
			return entryGroup;
		}
		try {
			new CommonResponseStruct2(responseContent);
			entryGroup = new EntryGroupStreamParser().parseEntryGroup(responseContent);
			// The body is written to internal storage only when at least one entry list was
			// parsed; any exception while parsing or saving becomes FLException with the
			// data-format message.
			if (entryGroup.getEntryListMap() != null && !entryGroup.getEntryListMap().isEmpty()) {
				FileUtil.saveFile2InternalStorage(VelronoApplication.instance, "EntryGroup4.8", responseContent);
			}
			return entryGroup;
		} catch (Exception e) {
			e.printStackTrace();
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}
	}

	/**
	 * Posts for the user's item visit history. The client version is set on the parameter first so
	 * it is included in the bundles built next.
	 */
	@Override
	public BaseListFragment.ListData<ItemBean> getTbVisitHistory(TbVisitHistoryParam param) throws HttpException {
		param.setC_aver("3.0");
		Map<String, String> requestParams = param.getNetRequestGetBundle();
		Bundle postParam = param.getNetRequestPostBundle();
		String responseContent = apacheEngine.httpPost("http://vip.shop.example/fn/mobileapi/i/item/userItemHistory", requestParams, postParam);
		try {
			CommonResponseStruct2 struct2 = new CommonResponseStruct2(responseContent);
			// A non-successful status skips this block and returns null without calling
			// dealApiException.
			if (struct2.isSuccessful()) {
				String data = struct2.getData();
				JSONTokener jTokener = new JSONTokener(data);
				JSONObject jObj = (JSONObject) jTokener.nextValue();
				// pcount defaults to 0 when absent, while a missing product_list throws
				// JSONException and surfaces as FLException.
				int pageCount = jObj.optInt("pcount");
				JSONArray jArr = jObj.getJSONArray("product_list");
				return new BaseListFragment.ListData<ItemBean>(pageCount, ItemBean.extractFromJsonArray(jArr, 3));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}
		return null;
	}

	/**
	 * Posts the string stored under "body" in the post bundle; the result is only the reply's
	 * success flag, and nothing beyond what the engine throws is reported.
	 */
	@Override
	public boolean uploadTaobaoOrder(UploadTaobaoOrderParam param) throws HttpException {
		Map<String, String> requestParams = param.getNetRequestGetBundle();
		Bundle postParam = param.getNetRequestPostBundle();

		String responseContent = apacheEngine.httpPost("http://api.shop.example/app/zd.htm", requestParams, postParam.getString("body"));
		CommonResponseStruct2 commonStruct = new CommonResponseStruct2(responseContent);
		return commonStruct.isSuccessful();
	}

	/**
	 * Same steps as uploadTaobaoOrder against the cart endpoint; a bundle without a "body" entry
	 * passes null as the body string.
	 */
	@Override
	public boolean uploadSuperCart(UploadSuperCartParam param) throws HttpException {
		Map<String, String> requestParams = param.getNetRequestGetBundle();
		Bundle postParam = param.getNetRequestPostBundle();

		String responseContent = apacheEngine.httpPost("http://finder.shop.example/shoppingcart/appapi/pd/", requestParams, postParam.getString("body"));
		CommonResponseStruct2 commonStruct = new CommonResponseStruct2(responseContent);
		return commonStruct.isSuccessful();
	}

	/**
	 * Posts the parameter's raw body string to the URL it carries; the other overload sends a post
	 * bundle instead.
	 */
	@Override
	public boolean upload(UploadParam param) throws HttpException {
		Map<String, String> requestParams = param.getNetRequestGetBundle();
		String requestUrl = param.url;
		String responseContent = apacheEngine.httpPost(requestUrl, requestParams, param.body, false);
		CommonResponseStruct2 commonStruct = new CommonResponseStruct2(responseContent);
		return commonStruct.isSuccessful();
	}

	/**
	 * Not part of the interface; posts the MainPageVersionUploadParam bundle to param.url and
	 * reports only the success flag.
	 */
	public boolean upload(MainPageVersionUploadParam param) throws HttpException {
		Map<String, String> requestParams = param.getNetRequestGetBundle();
		String requestUrl = param.url;

		String responseContent = apacheEngine.httpPost(requestUrl, requestParams, param.getNetRequestPostBundle(), false);
		CommonResponseStruct2 commonStruct = new CommonResponseStruct2(responseContent);
		return commonStruct.isSuccessful();
	}

	/**
	 * A null parameter returns null without any request. The reply goes to
	 * PaySignature.parsePaySignature unchanged, with no CommonResponseStruct2 status handling
	 * here.
	 */
	@Override
	public PaySignature fetchPaySignature(PaySignatureParam param) throws HttpException {
		if (param == null)
			return null;

		Map<String, String> requestParams = param.getNetRequestGetBundle();
		String content = param.getContent();

		String responseContent = apacheEngine.httpPost("http://api.shop.example/app/v1/ps.htm", requestParams, content);
		return PaySignature.parsePaySignature(responseContent);
	}

	/**
	 * Returns the wrapped struct without checking success, leaving the status check to the caller;
	 * a null parameter returns null.
	 */
	@Override
	public CommonResponseStruct2 postFeedback(FeedbackPostParam param) throws HttpException {
		if (param == null)
			return null;
		Map<String, String> requestParams = param.getNetRequestGetBundle();
		Bundle postBundle = param.getNetRequestPostBundle();
		String responseContent = apacheEngine.httpPost("http://vip.shop.example/gateway/public/img/feedback.htm", requestParams, postBundle);
		return new CommonResponseStruct2(responseContent);
	}

	@Override
	public DispatchData getDispatch(DispatchParam param) throws HttpException {
		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/dispatch.htm", param.getNetRequestGetBundle());

		// A successful status wraps the data in DispatchData; otherwise dealApiException runs and
		// the method returns null.
		CommonResponseStruct2 struct2 = new CommonResponseStruct2(responseContent);
		if (struct2.isSuccessful()) {
			return new DispatchData(struct2.getData());
		} else {
			NetworkUtils.dealApiException(struct2);
		}
		return null;
	}

	/**
	 * A failed status and empty data both return null, with no dealApiException call. Gson
	 * deserializes the data and checkData runs on the result before it is returned.
	 */
	@Override
	public PromotionStruct getPromotion(PromotionParam param) throws HttpException {
		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/promotion.htm", param.getNetRequestGetBundle());

		CommonResponseStruct2 struct2 = new CommonResponseStruct2(responseContent);
		PromotionStruct promotion = null;
		if (struct2.isSuccessful()) {
			String data = struct2.getData();
			if (TextUtils.isEmpty(data))
				return promotion;
			promotion = GsonUtils.fromJson(data, PromotionStruct.class);
			if (promotion != null) {
				promotion.checkData();
			}
		}

		return promotion;
	}

	/**
	 * Posts the search with Accept-Pb set to request protobuf and picks the SearchResultProcessor
	 * path by the reply's content type; unlike the limited-products call, no request wrapper is
	 * passed to the processor.
	 */
	@Override
	public SFSearchResultBean searchSuperfan(SuperfanSearchParam param) throws HttpException {
		Map<String, String> headers = new HashMap<String, String>(2);
		headers.put("Accept-Pb", "1");
		ResponseWrapper responseWrapper = apacheEngine.httpPost("http://api.shop.example/app/v2/sf/search.htm", param.getNetRequestGetBundle(), param.getNetRequestPostBundle(), headers);

		DataProcessor<SFSearchResultBean> dataP = new SearchResultProcessor(context);
		if (responseWrapper.isProtoBufferType()) {
			return dataP.parseAsPb(responseWrapper, null);
		} else {
			return dataP.parseAsJson(responseWrapper, null);
		}
	}

	/**
	 * The SimpleJavaRequestParam only produces the common GET parameters for the brand-list
	 * endpoint. Data is parsed into the list before save2File, so a payload whose constructor
	 * throws is never written to file.
	 */
	@Override
	public SuperfandAllBrandList getSuperfanAllBrands() throws HttpException {
		SimpleJavaRequestParam param = new SimpleJavaRequestParam(context);
		param.setApi("http://api.shop.example/app/v1/sf/allBrands.htm");
		Map<String, String> netRequestGetBundle = param.getNetRequestGetBundle();

		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/sf/allBrands.htm", netRequestGetBundle);
		CommonResponseStruct2 responseStruct2 = new CommonResponseStruct2(responseContent);

		if (responseStruct2.isSuccessful()) {
			String data = responseStruct2.getData();
			if (TextUtils.isEmpty(data))
				return null;
			SuperfandAllBrandList superfandAllBrandList = new SuperfandAllBrandList(data);
			SuperfandAllBrandList.save2File(context, data);
			return superfandAllBrandList;
		} else {
			NetworkUtils.dealApiException(responseStruct2);
		}
		return null;
	}

	/**
	 * Brand detail is saved to a file keyed by the parsed brand id only when parsing returned a
	 * bean; any exception from parsing or saving becomes HttpException with the data-format
	 * message.
	 */
	@Override
	public SuperfanBrandDetailBean getSuperfanBrandDetailBean(GetSuperfanBrandDetailParam param, FLWorkerCleaner mCleaner) throws HttpException {
		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v2/sf/brandDetail.htm", param.getNetRequestGetBundle(), mCleaner);
		CommonResponseStruct2 responseStruct2 = new CommonResponseStruct2(responseContent);

		if (responseStruct2.isSuccessful()) {
			try {
				String data = responseStruct2.getData();
				if (TextUtils.isEmpty(data)) {
					return null;
				}

				SuperfanBrandDetailBean detailBean = SuperfanBrandDetailStreamParser.parseBrandDetailBean(data);
				if (detailBean != null) {
					SuperfanBrandDetailBean.save2File(context, data, detailBean.getBrandId());
				}

				return detailBean;

			} catch (Exception e) {
				throw new HttpException(FLException.MSG_DATA_FORMAT_ERROR);
			}
		} else {
			NetworkUtils.dealApiException(responseStruct2);
		}
		return null;
	}

	/**
	 * Returns a SuperfanClockBean built from the data, or null for empty data, or null after
	 * dealApiException for a failed status.
	 */
	@Override
	public SuperfanClockBean getSuperfanClockBean(SuperfanClockParam param) throws HttpException {
		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/sf/clockSet.htm", param.getNetRequestGetBundle());
		CommonResponseStruct2 responseStruct2 = new CommonResponseStruct2(responseContent);
		if (responseStruct2.isSuccessful()) {
			String data = responseStruct2.getData();
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			return new SuperfanClockBean(data);
		} else {
			NetworkUtils.dealApiException(responseStruct2);
			return null;
		}
	}

	/**
	 * Uses the same endpoint as notifySuperfanSubscribeBrandAndKey but parses the payload into a
	 * SuperfanClockBean; the two differ only in the parameters sent and in what is done with the
	 * reply.
	 */
	@Override
	public SuperfanClockBean getSuperfanSubscribeProduct(GetSuperfanSubscribeParam param) throws HttpException {
		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/sub.htm", param.getNetRequestGetBundle());
		CommonResponseStruct2 responseStruct2 = new CommonResponseStruct2(responseContent);
		if (responseStruct2.isSuccessful()) {
			String data = responseStruct2.getData();
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			return new SuperfanClockBean(data);
		} else {
			NetworkUtils.dealApiException(responseStruct2);
			return null;
		}
	}

	/**
	 * Reports only the success flag of the subscribe call; the payload is ignored.
	 */
	@Override
	public boolean notifySuperfanSubscribeBrandAndKey(GetSuperfanSubscribeParam param) throws HttpException {
		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/sub.htm", param.getNetRequestGetBundle());
		CommonResponseStruct2 responseStruct2 = new CommonResponseStruct2(responseContent);
		if (responseStruct2.isSuccessful()) {
			return true;
		} else {
			NetworkUtils.dealApiException(responseStruct2);
			return false;
		}
	}

	/**
	 * Counterpart of the subscribe call against the unsubscribe endpoint; false is returned after
	 * dealApiException when the status is not successful.
	 */
	@Override
	public boolean notifySuperfanUnSubscribe(GetSuperfanSubscribeParam param) throws HttpException {
		String responseContent = apacheEngine.httpGet("http://api.shop.example/app/v1/unsub.htm", param.getNetRequestGetBundle());
		CommonResponseStruct2 responseStruct2 = new CommonResponseStruct2(responseContent);
		if (responseStruct2.isSuccessful()) {
			return true;
		} else {
			NetworkUtils.dealApiException(responseStruct2);
			return false;
		}
	}

}
