package com.velrono.android.basicarc.model.bean;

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
        ArrayList<Record> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new VelronoFbRecord(array.getJSONObject(i), type));
        }
        return list;
    }
}
