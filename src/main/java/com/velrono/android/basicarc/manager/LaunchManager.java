/*
 * Stores launch resource text in VelronoPreference under keys that start with a fixed prefix. It
 * uses VelronoApplication.instance as the context, so it needs the application's onCreate to have
 * run.
 */
package com.velrono.android.basicarc.manager;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.model.storage.preference.VelronoPreference;

/**
 * The resources the app last launched with, kept per key for a launch that gets no reply.
 */
public class LaunchManager {

    /**
     * Example: key "config" is stored as "launch_resource_config"; loading a key that was never
     * saved gives null.
     */
    private static final String PREF_RESOURCE_CACHE = "launch_resource_";

    public static String loadGetResourceCacheString(String key) {
        return VelronoPreference.getString(VelronoApplication.instance, PREF_RESOURCE_CACHE + key, null);
    }

    public static void saveGetResourceCacheString(String key, String content) {
        VelronoPreference.saveString(VelronoApplication.instance, PREF_RESOURCE_CACHE + key, content);
    }
}
