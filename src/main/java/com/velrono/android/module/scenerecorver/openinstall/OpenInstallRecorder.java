/*
 * Each method sends one fixed-name event through UserActLogCenter with the application instance as
 * context; the error and end steps add their arguments as string values.
 * VelronoApplication.instance has to be set before any call.
 */
package com.velrono.android.module.scenerecorver.openinstall;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Records each step of the OpenInstall scene recovery as a user action event.
 */
public class OpenInstallRecorder {

    public static void recordInstall() {
        UserActLogCenter.onEvent(VelronoApplication.instance, "openinstall_install");
    }

    public static void recordHandleIntent() {
        UserActLogCenter.onEvent(VelronoApplication.instance, "openinstall_wakeup");
    }

    public static void recordError(int code, String msg) {
        Map<String, String> values = new HashMap<>();
        // The code goes as text; msg goes in as passed, null included.
        values.put("code", String.valueOf(code));
        values.put("msg", msg);
        UserActLogCenter.onEvent(VelronoApplication.instance, "openinstall_error", values);
    }

    public static void recordEnd(String data, String channel) {
        Map<String, String> values = new HashMap<>();
        // data and channel are passed on unchanged, null included, under those keys.
        values.put("data", data);
        values.put("channel", channel);
        UserActLogCenter.onEvent(VelronoApplication.instance, "openinstall_end", values);
    }

    public static void recordInstallDone() {
        UserActLogCenter.onEvent(VelronoApplication.instance, "openinstall_install_done");
    }
}
