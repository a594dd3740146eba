/*
 * Holds one tracked shop visit's shop name and time, read from JSON.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop visit the user made through the app, as the server tracked it.
 */
public class JumpRecordBean {

    public final String shopName;
    public final String time;

    /**
     * Missing fields become empty strings through optString, so no element is rejected.
     */
    public JumpRecordBean(JSONObject json) {
        shopName = json.optString("shop_name");
        time = json.optString("time");
    }

    public static ArrayList<JumpRecordBean> extractFromJsonArray(JSONArray array) throws JSONException {
        // Hands JsonParser.toList the constructor as the mapper for each element.
        return JsonParser.toList(array, JumpRecordBean::new);
    }
}
