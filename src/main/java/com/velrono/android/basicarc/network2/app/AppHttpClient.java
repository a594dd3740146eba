/*
 * Holds a static context set by init. Storing the application context keeps a short-lived activity
 * from being held by the static field.
 */
package com.velrono.android.basicarc.network2.app;

import android.content.Context;

/**
 * The second HTTP client's entry: keeps the application context it is started with.
 */
public class AppHttpClient {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
