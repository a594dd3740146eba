/*
 * Stores the chosen core type and its settings in static fields, so each call replaces both values
 * for the whole process.
 */
package com.velrono.android.module.webview.convert;

import android.content.Context;

/**
 * The web core's configuration: which core the app's pages use (0: the system WebView).
 */
public class BrowserManager {

    private static int sCoreType;
    private static String sConfig;

    /** @param config the core's settings, null for its defaults */
    public static void loadBrowserConfig(Context context, int coreType, String config) {
        sCoreType = coreType;
        sConfig = config;
    }
}
