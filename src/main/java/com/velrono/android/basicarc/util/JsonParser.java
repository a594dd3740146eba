package com.velrono.android.basicarc.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON values without throwing: a missing value gives 0 or ""; and lists of beans.
 */
public class JsonParser {

    public static int getIntSafe(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static String getStringSafe(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    /** Makes a bean from one JSON object. */
    public interface Reader<T> {
        T read(JSONObject json) throws JSONException;
    }

    /** One bean for each object of the array, in order. */
    public static <T> ArrayList<T> toList(JSONArray array, Reader<T> reader) throws JSONException {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(reader.read(array.getJSONObject(i)));
        }
        return list;
    }
}
