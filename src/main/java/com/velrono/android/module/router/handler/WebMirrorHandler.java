/*
 * Routes a URI to the web mirror flow, first sending the user through login when the URI's login
 * parameter is "1" and OAuth is not valid. handleInternal tries handleLogin and calls
 * handleWebMirror itself only when handleLogin declines. Otherwise handleWebMirror runs later from
 * the login result listener. Each path reads the cb and cd query parameters and ends in
 * notifyCallback, passing the mirror's JSON result, or null when login fails or cannot start.
 */
package com.velrono.android.module.router.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.base.manager.ActivityManager;
import com.velrono.android.base.router.RouteCallback;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.router.IfanliBaseRouteHandler;
import com.velrono.android.module.router.IfanliRouteHelper;
import com.velrono.android.module.router.IfanliRouteParam;
import com.velrono.android.module.webmirror.WebMirrorEventRecorder;
import com.velrono.android.module.webmirror.WebMirrorManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;

/**
 * 处理 action url 的行为
 */
public class WebMirrorHandler extends IfanliBaseRouteHandler{

    /**
     * Only this exact value of the login parameter forces the login step; an absent or different
     * value skips it.
     */
    private static final String LOGIN = "1";

    @Override
    protected boolean handleInternal(final Context context, final Uri uri, IfanliRouteParam param, final RouteCallback callback) {
        // A true result from handleLogin means it has taken over the rest of the flow, so the
        // mirror must not also start here.
        if (!handleLogin(context,uri,callback)){
            handleWebMirror(context,uri,callback);
        }
        // Always true, even when login was refused or could not start.
        return true;
    }

    /**
     * Returns true only when login is both requested and missing. For example, login=1 with valid
     * OAuth returns false, so the mirror runs at once.
     */
    private boolean  handleLogin(final Context context,final Uri uri, final RouteCallback callback) {
        Parameters parameters = UrlUtils.getParamsFromUrl(uri.toString());

        String login = parameters.getParameter("login");
        String cb = parameters.getParameter("cb");
        String cd = parameters.getParameter("cd");

        boolean isUserOAuthValid = Utils.isUserOAuthValid();

        if (LOGIN.equals(login) && !isUserOAuthValid) {
            Intent intent = IfanliRouteHelper.createLoginIntent(context,uri);
            if (context instanceof Activity) {
                ActivityManager.OnActivityResultListener listener = new ActivityManager.OnActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, Intent data) {
                        // Success is judged by re-checking OAuth validity rather than requestCode
                        // or data, so a login completed by any means still counts.
                        boolean isLoginSuccess = Utils.isUserOAuthValid();
                        WebMirrorEventRecorder.recordLoginFinished(context,isLoginSuccess);
                        if (isLoginSuccess){
                            handleWebMirror(context,uri,callback);
                        } else {
                            // A failed login still answers the caller, with a null result.
                            notifyCallback(cb, cd, null, callback);
                        }
                    }
                };
                WebMirrorEventRecorder.recordLogin(context);
                VelronoApplication.activityManager.startActivityForResult((Activity) context, intent, null, listener);
            } else {
                // Without an Activity no result can come back, so the caller gets a null result
                // immediately.
                notifyCallback(cb, cd, null, callback);
                WebMirrorEventRecorder.recordContextNotActivity(context);
            }
            return true;
        }
        return false;
    }

    private void handleWebMirror(final Context context,final Uri uri,final RouteCallback callback){
        // The swm_b and swm_e records bracket one mirror run; swm_e is written only after the
        // caller has been notified.
        WebMirrorEventRecorder.recordHandleIfanliState(context,"swm_b",uri);
        Parameters parameters = UrlUtils.getParamsFromUrl(uri.toString());
        final String cb = parameters.getParameter("cb");
        final String cd = parameters.getParameter("cd");

        WebMirrorManager.getInstance().handleUri(context,uri, new WebMirrorManager.Callback() {
            @Override
            public void onWebMirrorEnded(int result, JSONArray content) {
                // Null content leaves json null, and that null is passed on unchanged.
                String json = null;
                if (content != null) {
                    json = content instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(content) : content.toString();
                }
                notifyCallback(cb, cd, json, callback);
                WebMirrorEventRecorder.recordHandleIfanliState(context,"swm_e",uri);
            }
        });
    }

}
