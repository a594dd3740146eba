/*
 * Holds one withdrawal's amount and state, read from JSON.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cash withdrawal and its state.
 */
public class CashRecord {

    public final String amount;
    public final String state;

    /**
     * optString gives an empty string for a missing field, so a sparse record still builds.
     */
    public CashRecord(JSONObject json) {
        amount = json.optString("amount");
        state = json.optString("state");
    }

    public static ArrayList<CashRecord> extractFromJsonArray(JSONArray array) throws JSONException {
        // Hands JsonParser.toList the constructor as the mapper for each element.
        return JsonParser.toList(array, CashRecord::new);
    }
}
