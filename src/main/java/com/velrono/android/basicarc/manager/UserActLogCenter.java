/*
 * Logs user actions at info level.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Records the user's actions: each event, with its values, goes to the log under {@link #TAG}.
 */
public class UserActLogCenter {

    public static final String TAG = "UserActLog";

    public static void onEvent(Context context, String event) {
        onEvent(context, event, null);
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        // Null or empty values log only the event name; otherwise the event is followed by the
        // map's toString, for example "share {id=7}".
        Log.i(TAG, values == null || values.isEmpty() ? event : event + " " + values);
    }
}
