/*
 * Turns a subclass's own GET and POST parameters into the maps a request sends, and always adds
 * the client's common parameters last. The api path is set from outside through setApi and only
 * stored here. Each getter builds a new map on every call, so the subclass builders run again each
 * time.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.util.VelronoConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters. A subclass gives its api and builds its GET map and POST bundle (null
 * for none); the getters add the client's common parameters ("c_src", "c_v", "mc").
 */
public abstract class AbstractRequestParams {

    protected Context context;
    private String api;

    public AbstractRequestParams(Context context) {
        this.context = context;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    protected abstract Map<String, String> createGetRequestBundle();

    protected abstract Bundle createPostRequestBundle();

    /** The GET map with the common parameters; never null. */
    public Map<String, String> getNetRequestGetBundle() {
        // The common parameters go in after the subclass's own, so a subclass key named "c_src",
        // "c_v" or "mc" is overwritten.
        Map<String, String> params = getNetRequestGetBundleWithNoCommon();
        params.putAll(getCommonParams());
        return params;
    }

    /** The GET map alone; never null. */
    public Map<String, String> getNetRequestGetBundleWithNoCommon() {
        // The LinkedHashMap keeps insertion order: the subclass's keys first, then the common keys
        // added by the caller.
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> own = createGetRequestBundle();
        if (own != null) {
            params.putAll(own);
        }
        return params;
    }

    /** The POST bundle with the common parameters, or null when the request has no body. */
    public Bundle getNetRequestPostBundle() {
        Bundle bundle = createPostRequestBundle();
        // A null bundle marks a GET-only request, so no common parameters are added and null is
        // returned.
        if (bundle != null) {
            for (Map.Entry<String, String> param : getCommonParams().entrySet()) {
                bundle.putString(param.getKey(), param.getValue());
            }
        }
        return bundle;
    }

    /**
     * Built anew on each call from the VelronoConfig values.
     */
    protected Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("c_src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
        params.put("c_v", VelronoConfig.APP_VERSION_CODE);
        params.put("mc", VelronoConfig.APP_MARKET_ID);
        return params;
    }
}
