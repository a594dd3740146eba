package com.velrono.android.basicarc.util.gson;

import com.google.gson.Gson;

/**
 * JSON to beans through Gson.
 */
public class GsonUtils {

    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }
}
