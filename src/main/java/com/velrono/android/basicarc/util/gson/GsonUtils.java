package com.velrono.android.basicarc.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * One shared Gson; a text that is not JSON of the type parses to null.
 */
public class GsonUtils {

    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static Object fromJson(String json, Type type) {
        try {
            return sGson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
