package com.velrono.android.basicarc.util;

import android.os.Build;

public class DeviceUtils {

    /** Android below 9 (P), or a Smartisan phone: no OAID there. */
    public static boolean isBelowAndroidPOrSmartisan() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P || "smartisan".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
