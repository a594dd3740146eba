package com.velrono.android.basicarc.util;

import android.content.Context;

/**
 * The OkGo HTTP helper's entry: keeps the application context it is started with.
 */
public class OkGoUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
