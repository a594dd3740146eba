/*
 * A Record that also reads the reason field, with a helper that turns a JSON array into such
 * records.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rebate-coin record, with what it was for.
 */
public class VelronoFbRecord extends Record {

    public final String reason;

    public VelronoFbRecord(JSONObject json, int type) {
        super(json, type);
        reason = json.optString("reason");
    }

    public static ArrayList<Record> extractFromJsonArray(JSONArray array, int type) throws JSONException {
        // Each element becomes a VelronoFbRecord with the same given type, returned in a list
        // typed as Record.
        return JsonParser.toList(array, json -> new VelronoFbRecord(json, type));
    }
}
