/*
 * Extends an access log entry with any key/value pairs the caller adds, and merges them into the
 * GET map after the standard log fields.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An access log entry that also carries the caller's own values.
 */
public class CommonSendAccessLogParam extends SendAccessLogParam {

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public CommonSendAccessLogParam(Context context) {
        super(context);
    }

    public void putParam(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = super.createGetRequestBundle();
        // Caller values are added last, so a caller key such as "ac" or "devid" replaces the
        // standard one.
        params.putAll(mParams);
        return params;
    }
}
