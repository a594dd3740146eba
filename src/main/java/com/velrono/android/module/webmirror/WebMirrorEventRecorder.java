/*
 * Static helpers that log each step of the web mirror flow to the user action log, using the
 * context the caller supplies.
 */
package com.velrono.android.module.webmirror;

import android.content.Context;
import android.net.Uri;

import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the web mirror's steps as user action events.
 */
public class WebMirrorEventRecorder {

    public static void recordLogin(Context context) {
        UserActLogCenter.onEvent(context, "swm_login");
    }

    public static void recordLoginFinished(Context context, boolean success) {
        Map<String, String> values = new HashMap<>();
        values.put("result", success ? "1" : "0");
        UserActLogCenter.onEvent(context, "swm_login_end", values);
    }

    public static void recordContextNotActivity(Context context) {
        UserActLogCenter.onEvent(context, "swm_not_activity");
    }

    /** The state (e.g. "swm_b" when the mirror begins, "swm_e" when it ends) of the link. */
    public static void recordHandleIfanliState(Context context, String state, Uri uri) {
        // The state itself is used as the event name. The link goes under "uri", and a null link
        // is logged as the text "null".
        Map<String, String> values = new HashMap<>();
        values.put("uri", String.valueOf(uri));
        UserActLogCenter.onEvent(context, state, values);
    }
}
