package com.velrono.android.basicarc.util;

import android.os.Bundle;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * Asks a URL for a JSON object through the app's HTTP engine; a failed request is an IOException.
 */
public class JsonOverHttp {

    private static final JsonOverHttp sInstance = new JsonOverHttp();

    public static JsonOverHttp use() {
        return sInstance;
    }

    /** GET of the URI as it is. */
    public JSONObject askForObject(URI uri) throws IOException, JSONException {
        try {
            return new JSONObject(VelronoHttpEngine.getHttpUrlConnectionInstance().httpGet(uri.toString(), null));
        } catch (HttpException e) {
            throw new IOException(e);
        }
    }

    /** POST of the arguments, form-encoded. */
    public JSONObject askForObjectWithArgs(URI uri, List<NameValuePair> args) throws IOException, JSONException {
        Bundle post = new Bundle();
        for (NameValuePair arg : args) {
            post.putString(arg.getName(), arg.getValue());
        }
        try {
            return new JSONObject(VelronoHttpEngine.getHttpUrlConnectionInstance().httpPost(uri.toString(), null, post));
        } catch (HttpException e) {
            throw new IOException(e);
        }
    }
}
