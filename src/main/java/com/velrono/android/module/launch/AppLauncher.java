/*
 * Launch work: start spawns a thread named AppLauncher that runs DeviceBiz.loadCert, so device
 * registration never runs on the caller's thread.
 */
package com.velrono.android.module.launch;

import android.content.Context;

import com.velrono.android.module.facade.DeviceBiz;

/**
 * What the app does as it is launched: it registers the device (off the main thread).
 */
public class AppLauncher {

    private final Context mContext;

    public AppLauncher(Context context) {
        mContext = context;
    }

    public void start() {
        new Thread(() -> DeviceBiz.getInstance(mContext).loadCert(), "AppLauncher").start();
    }
}
