/*
 * Turns name-value pairs into a Bundle, posts them through the shared apache engine instance and
 * wraps the body in a Response; the auth variants build a new list with the held login appended,
 * then go through post so the common parameters are added too.
 */
package com.velrono.android.basicarc.network.http;

import android.os.Bundle;

import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.util.VelronoConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts form parameters to the app's older servers. post adds the client's common parameters,
 * postOnly sends the given ones alone, and the auth forms add the held login as "userid" (fn
 * servers) or "uid" (passport) with its "verifyCode".
 */
public class FLHttpClient {

    /**
     * Null until set; while null, auth posts carry no id or verifyCode.
     */
    private UserOAuthData authData;
    /**
     * Sent as c_aver by post and the auth variants, not by postOnly.
     */
    private String apiVersion = "1.0";
    /**
     * Shared across all clients, since getApacheInstance returns one static engine.
     */
    private final VelronoHttpEngine engine = VelronoHttpEngine.getApacheInstance();

    public FLHttpClient() {
    }

    public FLHttpClient(UserOAuthData authData) {
        this.authData = authData;
    }

    public void setVerifyCode(UserOAuthData authData) {
        this.authData = authData;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public Response post(String url, List<NameValuePair> params) throws HttpException {
        Bundle bundle = toBundle(params);
        // Common parameters go in after the caller's, so a caller pair named c_src, c_v or c_aver
        // is overwritten.
        bundle.putString("c_src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
        bundle.putString("c_v", VelronoConfig.APP_VERSION_CODE);
        bundle.putString("c_aver", apiVersion);
        return new Response(engine.httpPost(url, null, bundle));
    }

    public Response postOnly(String url, List<NameValuePair> params) throws HttpException {
        return new Response(engine.httpPost(url, null, toBundle(params)));
    }

    public Response postWithAuth(String url, List<NameValuePair> params) throws HttpException {
        return post(url, withAuth(params, "userid"));
    }

    public Response postWithAuthPassport(String url, List<NameValuePair> params) throws HttpException {
        return post(url, withAuth(params, "uid"));
    }

    private List<NameValuePair> withAuth(List<NameValuePair> params, String idName) {
        // A new list, so the caller's list never receives the auth pairs.
        List<NameValuePair> all = NetworkUtils.createParams();
        if (params != null) {
            all.addAll(params);
        }
        // Without a held login the request goes out unauthenticated rather than failing.
        if (authData != null) {
            all.add(new BasicNameValuePair(idName, String.valueOf(authData.id)));
            all.add(new BasicNameValuePair("verifyCode", authData.verifyCode));
        }
        return all;
    }

    private static Bundle toBundle(List<NameValuePair> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Bundle keys are unique, so duplicate names keep the last value: pairs a=1 and
                // a=2 send only a=2.
                bundle.putString(pair.getName(), pair.getValue());
            }
        }
        return bundle;
    }
}
