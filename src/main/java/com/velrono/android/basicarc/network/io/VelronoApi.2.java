/*
 * Carries out account and cash-out requests against remote passport and gateway endpoints:
 * password login and registration, reset codes and password reset, binding identity, real name and
 * payout accounts, withdrawal requests, shop detail, item point lookup and a monitor-file upload.
 * Each method builds name/value parameters and posts them through the shared FLHttpClient;
 * setPassword alone goes through the apache engine. The JSON reply is read for a "status" field,
 * and "1" means success. Failures surface as FLException carrying the server's "info" text or a
 * fixed data-format or network message. Several methods switch the one shared client to API
 * version "2.0" or "3.0" for a single call and set it back to "1.0" in finally, so calls on one
 * instance must not overlap.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.ParameterList;
import com.velrono.android.basicarc.model.bean.CashAccountBean;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.VelronoTotalCountBean;
import com.velrono.android.basicarc.model.bean.RegisterBean;
import com.velrono.android.basicarc.model.bean.ShopInfoBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.bean.UserVerification;
import com.velrono.android.basicarc.model.bean.VerifyCode;
import com.velrono.android.basicarc.network.api.IVelronoApi;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.FLHttpClient;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.requestParam.SetPasswordParam;
import com.velrono.android.basicarc.util.CertificationUtils;
import com.velrono.android.basicarc.util.ComInfoHelper;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import java.util.ArrayList;
import java.util.Map;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VelronoApi implements IVelronoApi {

	/**
	 * Shared engine from getApacheInstance; within this class only setPassword posts through it.
	 */
	protected VelronoHttpEngine apacheEngine;
	/**
	 * Chosen once in the constructor, so the instance keeps whichever client it got then. Methods
	 * that change its API version mutate this shared object.
	 */
	private FLHttpClient fLHttpClient = null;

	public VelronoApi(Context context) {
		// With valid OAuth the client is built around the application's stored auth data, which
		// the postWithAuthPassport calls below depend on; otherwise it is built without it.
		if (Utils.isUserOAuthValid()) {
			fLHttpClient = new FLHttpClient(VelronoApplication.userAuthdata);
		} else {
			fLHttpClient = new FLHttpClient();
		}
		apacheEngine = VelronoHttpEngine.getApacheInstance();
	}

	/**
	 * Posts the query map and the body bundle from the param object and wraps the raw reply in
	 * CommonResponseStruct2. On success with non-empty data, a RegisterBean is returned with the
	 * parsed UserOAuthData attached. A failed reply is still returned as a bean when its data asks
	 * for a verification step. Every other case reaches dealApiException with registerBean still
	 * null, so if that call returns normally the caller gets null.
	 */
	@Override
	public RegisterBean setPassword(SetPasswordParam param)
			throws HttpException {
		RegisterBean registerBean = null;
		String url = "https://api.example/passport/mobileapi/v1/applogin/loginReg";

		// The query side comes from getNetRequestGetBundleWithNoCommon, and the form body travels
		// separately as a Bundle.
		Map<String, String> queryParams = param
				.getNetRequestGetBundleWithNoCommon();
		Bundle requestBody = param.getNetRequestPostBundle();
		String rs = apacheEngine.httpPost(url, queryParams, requestBody);

		CommonResponseStruct2 struct = new CommonResponseStruct2(rs);
		if (struct.isSuccessful()) { // 密码验证成功
			if (!TextUtils.isEmpty(struct.getData())) {
				// The same data string is parsed twice, once as UserOAuthData and once as the
				// RegisterBean itself.
				UserOAuthData userOAuthData = new UserOAuthData(
						struct.getData());
				registerBean = new RegisterBean(struct.getData());
				registerBean.setResult(userOAuthData);
				return registerBean;
			}
		} else { // 密码验证失败
			if (!TextUtils.isEmpty(struct.getData())) {
				UserOAuthData userOAuthData = new UserOAuthData(
						struct.getData());
				// Only a showVerification value of exactly 1 turns a failed login into a returned
				// bean; any other value falls through to dealApiException.
				if (1 == userOAuthData.getShowVerification()) {
					registerBean = new RegisterBean(struct.getData());
					String errorMsg = struct.getInfo();
					UserVerification userVerification = userOAuthData
							.getVerification();
					if (userVerification != null) {
						// The server's failure message is copied into the verification object so
						// the returned bean carries the reason; a reply without a verification
						// object skips this.
						userVerification.setInfo(errorMsg);
					}
					registerBean.setResult(userOAuthData);
					return registerBean;
				}
			}
		}
		// Also reached when a successful reply has empty data.
		NetworkUtils.dealApiException(struct);
		return registerBean;
	}

	/**
	 * keyType 1 is mobile, 2 is email and 3 is username, as the case comments say. On status "1"
	 * the result is the raw "data" value for mobile, or data.useremail for the other two. A
	 * non-"1" status returns the server's info text as a normal result instead of throwing. Any
	 * other keyType leaves json null and returns "". A JSONException becomes a data-format
	 * FLException, and every other exception becomes a network FLException.
	 */
	public String sendRetrievePwdMail(Context context, String key,
			int keyType) throws HttpException {
		String result = "";
		try {
			JSONObject json = null;
			switch (keyType) {
			case 1:
				// mobile, signed request
				long t = VelronoUtils.getCurrentTimeSeconds();
				// The signature is computed over all eight entries here, but only mobile, t and
				// c_sign are posted, so the same t value must appear in both.
				ParameterList paramList = new ParameterList();
				paramList.put("c_aver", "1.0");
				paramList.put("c_src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
				paramList.put("c_v", VelronoConfig.APP_VERSION_CODE);
				paramList.put("source", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
				paramList.put("version", VelronoConfig.APP_VERSION_CODE);
				paramList.put("devid", VelronoApiHelper.getInstance().getDeviceId());
				paramList.put("mobile", key);
				paramList.put("t", String.valueOf(t));
				
				try {
					// signRequest gets the context-bound CertificationUtils instance and the full
					// parameter list.
					String sign = CertificationUtils.getInstance(context).signRequest(paramList);
					json = this.fLHttpClient.postPassport(
							"https://api.example/passport/mobileapi/v2/mobile/sendVerifyCodeForReset",
							NetworkUtils.createParams(
									new BasicNameValuePair("mobile", key),
									new BasicNameValuePair("t", String.valueOf(t)),
									new BasicNameValuePair("c_sign", sign))).asJSONObject();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					// Rethrown exceptions are caught by the outer catch (Exception) and become
					// MSG_NETWORK_ERROR.
					throw e;
				} catch (RuntimeException e) {
					e.printStackTrace();
					throw e;
				}
				break;
			// Username and email use the same endpoint and device fields; they differ only in
			// whether the key is sent as username or useremail.
			case 3:
				// username
				json = this.fLHttpClient
						.postPassport(
								"https://api.example/passport/mobileapi/i/email/sendVerifyCodeForReset",
								NetworkUtils.createParams(
										new BasicNameValuePair("deviceno",
												Utils.getIMEI(context)),
										new BasicNameValuePair("flUuid",
												Utils.getUUID(context)),
										new BasicNameValuePair("security_id",
												Utils.getSrcureId(context)),
										new BasicNameValuePair("username", key)))
						.asJSONObject();
				break;
			case 2:
				// email
				json = this.fLHttpClient
						.postPassport(
								"https://api.example/passport/mobileapi/i/email/sendVerifyCodeForReset",
								NetworkUtils.createParams(
										new BasicNameValuePair("deviceno",
												Utils.getIMEI(context)),
										new BasicNameValuePair("flUuid",
												Utils.getUUID(context)),
										new BasicNameValuePair("security_id",
												Utils.getSrcureId(context)),
										new BasicNameValuePair("useremail", key)))
						.asJSONObject();
				break;
			default:
				break;
			}

			// A reply without a "status" field throws JSONException here and becomes a data-format
			// error.
			if (json != null
					&& json.getString("status").equals("1")) {

				switch (keyType) {
				case 1:
					// String.valueOf accepts whatever type "data" holds, whether a string, a
					// number or an object.
					result = String.valueOf(json.get("data"));
					break;
				case 2:
					JSONObject emailData = json.getJSONObject("data");
					result = emailData.getString("useremail");
					break;
				case 3:
					JSONObject usernameData = json.getJSONObject("data");
					// The username reply is read from data.useremail as well, not from a username
					// field.
					result = usernameData.getString("useremail");
					break;
				default:
					result = null;
					break;
				}
			} else {
				// Unreachable with null json for keyTypes 1–3, because postPassport has assigned
				// it; for other keyTypes this yields "".
				result = json == null ? "" : json.optString("info");
			}

		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		} catch (Exception e) {
			throw new FLException(FLException.MSG_NETWORK_ERROR);
		}
		return result;
	}

	/**
	 * Sends key, code and new password to one reset endpoint, with "type" set to the keyType and
	 * the key placed under mobile, useremail or username. It returns true only when status is "1";
	 * any other status throws FLException with the server's info. An unknown keyType throws
	 * FLException(""). Only JSONException is translated here, so other failures from the client
	 * propagate unchanged.
	 */
	public Boolean sendNewPassword(Context context, String key, String code,
			String newPwd, int keyType) throws HttpException {
		JSONObject json = null;
		try {
			switch (keyType) {
			case 1:
				// mobile
				json = this.fLHttpClient
						.postPassport(
								"https://api.example/passport/mobileapi/i/user/resetPassword",
								NetworkUtils.createParams(
										new BasicNameValuePair("deviceno",
												Utils.getIMEI(context)),
										new BasicNameValuePair("flUuid",
												Utils.getUUID(context)),
										new BasicNameValuePair("security_id",
												Utils.getSrcureId(context)),
										new BasicNameValuePair("mobile", key),
										new BasicNameValuePair("type", "1"),
										new BasicNameValuePair("userpassword",
												newPwd), new BasicNameValuePair(
												"code", code))).asJSONObject();
				break;
			case 2:
				// email
				json = this.fLHttpClient
						.postPassport(
								"https://api.example/passport/mobileapi/i/user/resetPassword",
								NetworkUtils.createParams(
										new BasicNameValuePair("deviceno",
												Utils.getIMEI(context)),
										new BasicNameValuePair("flUuid",
												Utils.getUUID(context)),
										new BasicNameValuePair("security_id",
												Utils.getSrcureId(context)),
										new BasicNameValuePair("useremail", key),
										new BasicNameValuePair("type", "2"),
										new BasicNameValuePair("userpassword",
												newPwd), new BasicNameValuePair(
												"code", code))).asJSONObject();
				break;
			case 3:
				// username
				json = this.fLHttpClient
						.postPassport(
								"https://api.example/passport/mobileapi/i/user/resetPassword",
								NetworkUtils.createParams(
										new BasicNameValuePair("deviceno",
												Utils.getIMEI(context)),
										new BasicNameValuePair("flUuid",
												Utils.getUUID(context)),
										new BasicNameValuePair("security_id",
												Utils.getSrcureId(context)),
										new BasicNameValuePair("username", key),
										new BasicNameValuePair("type", "3"),
										new BasicNameValuePair("userpassword",
												newPwd), new BasicNameValuePair(
												"code", code))).asJSONObject();
				break;
			default:
				break;
			}
			// A null json means no case matched; the empty message distinguishes it from a server
			// rejection.
			if (json == null || !json.getString("status").equals("1")) {
				throw new FLException(json == null ? "" : json.optString("info"));
			}
		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}

		return true;
	}

	/**
	 * Authenticated post with no parameters; the "data" object is handed to
	 * VelronoTotalCountBean.extractFromJsonRecord. A non-"1" status throws with the server's info
	 * text.
	 */
	public VelronoTotalCountBean countToatalQuery() throws HttpException {
		JSONObject json = null;
		try {
			json = this.fLHttpClient.postWithAuthPassport(
					"https://api.example/passport/mobileapi/i/payaccount/getDuixianCountByUserid").asJSONObject();
			if (json != null
					&& json.getString("status").equals("1")) {
				return VelronoTotalCountBean.extractFromJsonRecord(json
						.getJSONObject("data"));
			} else {
				throw new FLException(json == null ? "" : json.optString("info"));
			}

		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}
	}

	/**
	 * Uses plain post instead of postWithAuthPassport and sends userid and verifyCode read
	 * directly from VelronoApplication.userAuthdata, which must therefore be non-null. The call
	 * runs at API version "2.0", and a successful reply's "data" object becomes a VerifyCode.
	 */
	public VerifyCode checkNeedPassCode(Context context, String paymethod,
			String payAccount, String amount, String cashType)
			throws HttpException {
		JSONObject json = null;
		try {
			// The version is set before the post so this one request carries "2.0"; finally
			// restores it.
			this.fLHttpClient.setApiVersion("2.0");
			json = this.fLHttpClient
					.post("https://api.example/passport/Mobileapi/i/payaccount/prepareCash",
							NetworkUtils.createParams(new BasicNameValuePair(
									"userid", String
											.valueOf(VelronoApplication.userAuthdata.id)),
									new BasicNameValuePair("verifyCode",
											VelronoApplication.userAuthdata.verifyCode),
									new BasicNameValuePair("pay_method",
											paymethod), new BasicNameValuePair(
											"pay_account", payAccount),
									new BasicNameValuePair("amount", amount),
									new BasicNameValuePair("cash_type",
											cashType))).asJSONObject();

			if (json != null
					&& json.getString("status").equals("1")) {
				return VerifyCode.extractFromJson(json.getJSONObject("data"));
			} else {
				throw new FLException(json == null ? "" : json.optString("info"));
			}

		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}finally{
			// Always resets to the fixed value "1.0" rather than to whatever was set before, and
			// it runs on every exit path, including exceptions.
			this.fLHttpClient.setApiVersion("1.0");
		}
	}

	/**
	 * Authenticated post of the identity number; returns true on status "1" and otherwise throws
	 * FLException with the server's info.
	 */
	public boolean bindedID(Context context, String identityID)
			throws HttpException {
		JSONObject json;
		try {
			json = this.fLHttpClient
					.postWithAuthPassport(
							"https://api.example/passport/mobileapi/i/user/bindUserIdentify",
							NetworkUtils.createParams(new BasicNameValuePair(
									"identify", identityID))).asJSONObject();
			if (!json.getString("status").equals("1")) {
				throw new FLException(json.optString("info"));
			}
		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}

		return true;
	}

	/**
	 * Same flow as bindedID, with the name sent as "realname" to the bindRealname endpoint.
	 */
	public boolean bindedName(Context context, String name) throws HttpException {
		JSONObject json;
		try {
			json = this.fLHttpClient.postWithAuthPassport(
					"https://api.example/passport/mobileapi/i/user/bindRealname",
					NetworkUtils.createParams(new BasicNameValuePair(
							"realname", name))).asJSONObject();
			if (!json.getString("status").equals("1")) {
				throw new FLException(json.optString("info"));
			}
		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}

		return true;
	}

	/**
	 * Parses the "data" array of the reply into CashAccountBean objects via extractFromJsonArray;
	 * a non-"1" status throws with the server's info.
	 */
	public ArrayList<CashAccountBean> getBindedAccount(Context context)
			throws HttpException {
		JSONObject json;
		try {
			json = this.fLHttpClient
					.postWithAuthPassport(
							"https://api.example/passport/mobileapi/i/user/getUserBanks")
					.asJSONObject();
			if (json.getString("status").equals("1")) {
				return CashAccountBean.extractFromJsonArray(json
						.getJSONArray("data"));
			} else {
				throw new FLException(json.optString("info"));
			}
		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}
	}

	/**
	 * Only pay methods "2" and "1" send a request. Method "1" adds pay_bank to the five fields
	 * both branches share. Any other value leaves json null and throws FLException("").
	 * getPaymethod() must be non-null, because equals is called on it.
	 */
	public boolean bindedAccount(Context context, CashAccountBean account)
			throws HttpException {
		JSONObject json = null;
		try {
			if (account.getPaymethod().equals("2")) { // 支付宝
				json = this.fLHttpClient
						.postWithAuthPassport(
								"https://api.example/passport/mobileapi/i/payaccount/bindPayaccount",
								NetworkUtils.createParams(
										new BasicNameValuePair("deviceno",
												Utils.getIMEI(context)),
										new BasicNameValuePair("flUuid",
												Utils.getUUID(context)),
										new BasicNameValuePair("security_id",
												Utils.getSrcureId(context)),
										new BasicNameValuePair("pay_method",
												account.getPaymethod()),
										new BasicNameValuePair("pay_account",
												account.getPayaccount())))
						.asJSONObject();
			} else if (account.getPaymethod().equals("1")) { // 银联
				json = this.fLHttpClient
						.postWithAuthPassport("https://api.example/passport/mobileapi/i/payaccount/bindPayaccount",
								NetworkUtils
								.createParams(new BasicNameValuePair(
										"deviceno", Utils.getIMEI(context)),
										new BasicNameValuePair("flUuid", Utils
												.getUUID(context)),
										new BasicNameValuePair("security_id",
												Utils.getSrcureId(context)),
										new BasicNameValuePair("pay_method",
												account.getPaymethod()),
										new BasicNameValuePair("pay_account",
												account.getPayaccount()),
										new BasicNameValuePair("pay_bank",
												account.getPaybank())))
						.asJSONObject();
			}

			// Both the unknown-method case and a server rejection end here.
			if (json == null || !json.getString("status").equals("1")) {
				throw new FLException(json == null ? "" : json.optString("info"));
			}
		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}

		return true;
	}

	/**
	 * Withdrawal request at API version "2.0". The float amount goes through String.valueOf, so
	 * 12.5f is sent as "12.5" and 10f as "10.0". The method returns true or throws, and it never
	 * returns false.
	 */
	public boolean autoCashDuixian(Context context, float amount,
			String payAccount, String paymethod, String code)
			throws HttpException {
		JSONObject json = null;
		try {
			this.fLHttpClient.setApiVersion("2.0");
			json = this.fLHttpClient
					.postWithAuthPassport(
							"https://api.example/passport/mobileapi/i/payaccount/autoCashDuixian",
							NetworkUtils.createParams(new BasicNameValuePair(
									"deviceno", Utils.getIMEI(context)),
									new BasicNameValuePair("flUuid",
											Utils.getUUID(context)),
									new BasicNameValuePair("security_id",
											Utils.getSrcureId(context)),
									new BasicNameValuePair("amount",
											String.valueOf(amount)),
									new BasicNameValuePair("pay_account",
											payAccount),
									new BasicNameValuePair("pay_method",
											paymethod), new BasicNameValuePair(
											"code", code))).asJSONObject();

			if (json == null || !json.getString("status").equals("1")) {
				throw new FLException(json == null ? "" : json.optString("info"));
			}
		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}finally{
			this.fLHttpClient.setApiVersion("1.0");
		}

		return true;
	}

	/**
	 * The id argument is sent as the "amount" field and the password as "code". pay_method is
	 * always "2" here, and the call runs at API version "2.0".
	 */
	public boolean autoCashAlipayJifen(Context context, long id, String password)
			throws HttpException {
		JSONObject json = null;
		try {
			this.fLHttpClient.setApiVersion("2.0");
			json = this.fLHttpClient
					.postWithAuthPassport(
							"https://api.example/passport/mobileapi/i/payaccount/autoCashAlipayJifen",
							NetworkUtils.createParams(new BasicNameValuePair(
									"deviceno", Utils.getIMEI(context)),
									new BasicNameValuePair("flUuid",
											Utils.getUUID(context)),
									new BasicNameValuePair("security_id",
											Utils.getSrcureId(context)),
									new BasicNameValuePair("amount",
											String.valueOf(id)),
									new BasicNameValuePair("pay_method", "2"),
									new BasicNameValuePair("code", password)))
					.asJSONObject();

			if (json == null || !json.getString("status").equals("1")) {
				throw new FLException(json == null ? "" : json.optString("info"));
			}
		} catch (JSONException e) {
			throw new FLException(FLException.MSG_DATA_FORMAT_ERROR);
		}finally{
			this.fLHttpClient.setApiVersion("1.0");
		}

		return true;
	}

	/**
	 * Posts to a public gateway endpoint and adds "ci" only when ComInfo supplies a non-empty
	 * value. On status "1" it fills a ShopInfoBean with m_id already set to the requested id. A
	 * non-"1" status or any JSON error returns null.
	 */
	public ShopInfoBean getShopInfoByid(Context context, String id) throws HttpException {
		JSONObject json = null;
		try {
			ShopInfoBean result = new ShopInfoBean();
			ComInfoHelper.ComInfo comInfo = ComInfoHelper.obtainByContext(context);

			result.setM_id(id);
			String ci = comInfo.getCi();
			ArrayList<BasicNameValuePair> params = null;

			if (!TextUtils.isEmpty(ci)) {
				params = NetworkUtils.createParams(new BasicNameValuePair("id", id),
						new BasicNameValuePair("ci", ci));

			} else {
				params = NetworkUtils.createParams(new BasicNameValuePair("id", id));
			}

			json = this.fLHttpClient.post(
					"http://api.example/gateway/public/shopDetail.htm", params).asJSONObject();

			if (json != null
					&& json.getString("status").equals("1")) {
				JSONObject data = json.getJSONObject("data");
				// app_special_gendan takes priority, and gendan is used only when it is empty.
				String info =
						data.optString("app_special_gendan");
				if (TextUtils.isEmpty(info)) {
					info = data.optString("gendan");
				}
				result.setM_info_jump_3rdApp(data
						.optString("app_native_gendan"));
				result.setM_updata(data
						.optString("is_notice_new"));
				result.setM_update_time(data
						.optString("update_time"));
				result.setM_name(data.optString("name"));
				String wufanli = data.optString("wufanli");
				// Newlines become "<br/>" in both texts. Example: info "a\nb" and wufanli "c" give
				// "a<br/>bc". The ternary's else branch holds the whole concatenation, so an empty
				// info yields "" even when wufanli has text.
				if (!TextUtils.isEmpty(wufanli)) {
					result.setM_info(TextUtils.isEmpty(info) ? "" : info
							.replaceAll("\n", "<br/>")
							+ wufanli.replaceAll("\n", "<br/>"));
				} else {
					result.setM_info(TextUtils.isEmpty(info) ? "" : info
							.replaceAll("\n", "<br/>"));
				}
				result.setVelrono(data.optString("velrono_formatted_app"));
				JSONObject jsonAction = data.optJSONObject("app_velrono_url");
				// The action is set only when app_velrono_url is a JSON object; otherwise the bean
				// keeps its default action.
				if (jsonAction != null) {
					SuperfanActionBean actionBean = new SuperfanActionBean(jsonAction);
					result.setAction(actionBean);
				}
				return result;
			}
		} catch (JSONException e) {
			// ignore
		}
		return null;
	}

	/**
	 * Sends the ids and numbers as decimal strings: price 12 becomes "12.0" and a commission rate
	 * of 0.05 becomes "0.05". It returns data.velrono_content on status "1". A non-"1" status or
	 * any JSON error returns null.
	 */
	public String getTaobaoVelronoByid(Context context, long goodsId,
			long merchantId, double price, double commionPercent)
					throws HttpException {
		String result = null;

		JSONObject json = null;
		try {

			json = this.fLHttpClient.post(
					"http://api.example/fn/api/taobao/getItemPoint",
					NetworkUtils.createParams(
							new BasicNameValuePair("pid", String
									.valueOf(goodsId)),
									new BasicNameValuePair("u_id", String
											.valueOf(merchantId)),
											new BasicNameValuePair("price", String
													.valueOf(price)),
													new BasicNameValuePair("commission_rate",
															String.valueOf(commionPercent)))).asJSONObject();

			if (json != null
					&& json.getString("status").equals("1")) {
				JSONObject data = json.getJSONObject("data");
				result = data.getString("velrono_content");
			} else {
				result = null;
			}
		} catch (JSONException e) {
			// ignore
		}
		return result;
	}

	/**
	 * Uploads the file bundle through postOnly at API version "3.0", with userid and verifyCode
	 * taken from VelronoApplication.userAuthdata. It returns true only when both status and data
	 * equal "1", and false otherwise. A malformed reply throws FLException with an empty message.
	 */
	public boolean sendMonitorFile(Context context, Bundle fileBundle)
			throws HttpException {
		JSONObject json = null;
		try {
			this.fLHttpClient.setApiVersion("3.0");
			json = this.fLHttpClient
					.postOnly(
							"https://api.example/fn/mobileapi/i/upload/urlTracking",
							NetworkUtils.createParams(new BasicNameValuePair(
									"userid", String
											.valueOf(VelronoApplication.userAuthdata.id)),
									new BasicNameValuePair("verifyCode",
											VelronoApplication.userAuthdata.verifyCode)),
							fileBundle).asJSONObject();

			if (json != null
					&& json.getString("status").equals("1")) {

				// getString throws if "data" is missing, so a missing field goes to the
				// empty-message FLException rather than returning false.
				String state = json.getString("data");
				if (state.equals("1")) {
					return true;
				} else {
					return false;
				}

			} else {
				return false;
			}
		} catch (JSONException e) {
			throw new FLException("");
		}finally{
			this.fLHttpClient.setApiVersion("1.0");
		}
	}
}
