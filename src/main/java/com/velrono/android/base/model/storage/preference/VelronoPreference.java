/*
 * Static getters and setters that open the private preferences file NAME on every call. Writes go
 * through apply, so the new value is in memory at once and reaches disk in the background.
 */
package com.velrono.android.base.model.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, in one shared preferences file.
 */
public class VelronoPreference {

    private static final String NAME = "velrono_preference";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply does not report failure; a caller that needs the write on disk before going on
        // gets no such guarantee here.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
