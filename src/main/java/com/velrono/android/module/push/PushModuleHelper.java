/*
 * Reports whether the app's notifications are enabled as a push_switch user action event, with
 * "on" set to "1" or "0".
 */
package com.velrono.android.module.push;

import android.app.NotificationManager;
import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.Collections;

/**
 * Starts the push channels. This build bundles no push SDK, so only the state of the app's
 * notification switch is recorded.
 */
public class PushModuleHelper {

    public static void tryToInitPushers() {
        NotificationManager manager = (NotificationManager) VelronoApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing notification service counts as switched off, so the event still goes out, with
        // "0".
        boolean enabled = manager != null && manager.areNotificationsEnabled();
        UserActLogCenter.onEvent(VelronoApplication.instance, "push_switch",
                Collections.singletonMap("on", enabled ? "1" : "0"));
    }
}
