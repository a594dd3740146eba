/*
 * An eagerly made singleton whose getAppStatus returns the same AppStatus object that the
 * application registers for activity callbacks.
 */
package com.velrono.android.base.general.system;

/**
 * Shared app data: the app's status.
 */
public class AppDataCenter {

    private static final AppDataCenter sInstance = new AppDataCenter();

    public static AppDataCenter shareDataCenter() {
        return sInstance;
    }

    public AppStatus getAppStatus() {
        return AppStatus.defaultStatusObj();
    }
}
