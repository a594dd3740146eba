/*
 * Static wrappers over android.util.Log that reuse its level constants and tag check. Every
 * message goes through String.valueOf first, so a null msg is logged as the text "null".
 */
package com.velrono.android.base.general.logger;

import android.util.Log;

/**
 * The app's log: passes on to the platform log.
 */
public class VelronoLog {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;

    /**
     * Passes straight to Log.isLoggable, so a caller can skip building a costly message for a
     * level the tag won't print.
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
