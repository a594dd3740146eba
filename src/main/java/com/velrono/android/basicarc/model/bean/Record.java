/*
 * Reads amount and time from a JSON object as strings and keeps the type the caller passes;
 * subclasses read further fields from the same object.
 */
package com.velrono.android.basicarc.model.bean;

import org.json.JSONObject;

/**
 * A line of the user's account history; type 1 is a rebate, type 2 a rebate-coin record.
 */
public class Record {

    public final int type;
    public final String amount;
    public final String time;

    public Record(JSONObject json, int type) {
        this.type = type;
        amount = json.optString("amount");
        time = json.optString("time");
    }
}
