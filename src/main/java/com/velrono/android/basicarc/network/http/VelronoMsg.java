/*
 * Wraps one parsed passport reply, reading its status, info text and data object once at
 * construction, and records the reply format version the caller asked for.
 */
package com.velrono.android.basicarc.network.http;

import org.json.JSONObject;

/**
 * A passport reply: {"status": 1, "info": "...", "data": {...}}.
 */
public class VelronoMsg {

    public int statuscode;
    public String msg;
    public JSONObject content;
    /** The version of the passport reply format that the caller asked for. */
    public int version;

    public VelronoMsg(JSONObject json) {
        // Without a version argument the reply is taken as format version 1.
        this(json, 1);
    }

    public VelronoMsg(JSONObject json, int version) {
        this.version = version;
        // A missing or non-numeric "status" reads as -1; a missing or non-object "data" leaves
        // content null.
        statuscode = json.optInt("status", -1);
        msg = json.optString("info");
        content = json.optJSONObject("data");
    }
}
