package com.velrono.android.basicarc.util;

import org.json.JSONObject;

/**
 * Reads JSON values without throwing: a missing value gives 0 or "".
 */
public class JsonParser {

    public static int getIntSafe(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static String getStringSafe(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }
}
