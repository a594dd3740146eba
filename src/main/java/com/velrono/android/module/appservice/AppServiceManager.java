/*
 * Process-wide registry that maps string keys to service objects. Registering and looking up both
 * synchronize on the single instance, so threads see one consistent map.
 */
package com.velrono.android.module.appservice;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's services under their keys.
 */
public class AppServiceManager {

    private static final AppServiceManager sInstance = new AppServiceManager();
    private final Map<String, Object> mServices = new HashMap<>();

    public static AppServiceManager getInstance() {
        return sInstance;
    }

    public synchronized void registerService(String key, Object service) {
        // A second registration under the same key replaces the first one.
        mServices.put(key, service);
    }

    public synchronized Object provideService(String key) {
        // Returns null for a key that was never registered.
        return mServices.get(key);
    }
}
