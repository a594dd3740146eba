package com.velrono.android.module.abtest.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The groups string last used per API.
 */
public class AbTestCache {

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void putCache(String api, String abtest) {
        values.put(api, abtest);
    }

    public String getValue(String api) {
        return values.get(api);
    }
}
