/*
 * A Record that also reads the shop_name field, with a helper that turns a JSON array into such
 * records.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rebate record, with the shop it came from.
 */
public class VelronoRecord extends Record {

    public final String shopName;

    public VelronoRecord(JSONObject json, int type) {
        super(json, type);
        shopName = json.optString("shop_name");
    }

    public static ArrayList<Record> extractFromJsonArray(JSONArray array, int type) throws JSONException {
        // Each element becomes a VelronoRecord with the same given type, returned in a list typed
        // as Record.
        return JsonParser.toList(array, json -> new VelronoRecord(json, type));
    }
}
