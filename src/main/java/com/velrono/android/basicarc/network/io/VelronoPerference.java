/*
 * Keeps the current login as one JSON string under a single preference key, on top of the
 * inherited settings store. Reading parses it back into UserOAuthData; saving serializes it, or
 * writes an empty string to clear it.
 */
package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.base.model.storage.preference.VelronoPreference;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;

/**
 * The same settings under their other name, plus the stored login.
 */
public class VelronoPerference extends VelronoPreference {

    private static final String KEY_AUTH_TOKEN = "auth_token";

    /** The stored login, or null when none is stored. */
    public static UserOAuthData getAuthToken(Context context) {
        // The empty default sends a key that was never saved down the same null path as a cleared
        // one.
        String json = getString(context, KEY_AUTH_TOKEN, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new UserOAuthData(json);
        } catch (HttpException e) {
            return null;
        }
    }

    /** Stores the login; null clears it. */
    public static void saveAuthToken(Context context, UserOAuthData data) {
        saveString(context, KEY_AUTH_TOKEN, data == null ? "" : data.toJSONString());
    }
}
