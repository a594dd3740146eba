package com.velrono.android.basicarc.util;

import android.content.Context;
import android.webkit.WebSettings;

public class WebUtils {

    /** The WebView's default user agent. */
    public static String initUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
