/*
 * Wraps a reply body from FLHttpClient and parses it on demand as JSON or as a passport message.
 */
package com.velrono.android.basicarc.network.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a reply to FLHttpClient.
 */
public class Response {

    private final String content;

    public Response(String content) {
        this.content = content;
    }

    public JSONObject asJSONObject() throws HttpException {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            // Malformed JSON becomes a data-format FLException.
            throw new FLException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public VelronoMsg asPassportMsg() throws HttpException {
        // Format errors surface here before VelronoMsg sees the object.
        return new VelronoMsg(asJSONObject());
    }
}
