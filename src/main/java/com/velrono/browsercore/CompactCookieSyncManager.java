/*
 * Passes the context straight to the platform's CookieSyncManager.createInstance and keeps nothing
 * itself.
 */
package com.velrono.browsercore;

import android.content.Context;
import android.webkit.CookieSyncManager;

/**
 * The web core's cookie sync manager: passes on to the WebView's.
 */
public class CompactCookieSyncManager {

    public static void createInstance(Context context) {
        CookieSyncManager.createInstance(context);
    }
}
