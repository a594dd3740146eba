/*
 * Logs OAID problems as user action events through UserActLogCenter: a failed id request with its
 * code, a caller answered by its timeout, and a caller who asked after the timeout, with the
 * interval.
 */
package com.velrono.android.module.miitmdid;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.Collections;

/**
 * Records the OAID failures and late answers as user action events.
 */
public class MiitOaidRecorder {

    public static void recordGetIdsFail(Context context, int code) {
        // The code is sent as a decimal string under the key "code".
        UserActLogCenter.onEvent(context, "oaid_get_fail", Collections.singletonMap("code", String.valueOf(code)));
    }

    /** A waiting caller was answered by its timeout, before the ids came. */
    public static void recordTimeOut() {
        // Uses the application instance, so it needs no context from the caller.
        UserActLogCenter.onEvent(VelronoApplication.instance, "oaid_wait_end");
    }

    /** A caller asked after its timeout had passed since the request. */
    public static void recordOutOfInterval(long interval) {
        // The interval goes in as a decimal string under the key "interval".
        UserActLogCenter.onEvent(VelronoApplication.instance, "oaid_out_of_interval",
                Collections.singletonMap("interval", String.valueOf(interval)));
    }
}
