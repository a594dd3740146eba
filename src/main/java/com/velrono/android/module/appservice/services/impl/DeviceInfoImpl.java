/*
 * Describes the device as maker, model and Android release joined by '|', for example
 * "MAKER|MODEL|10", read from android.os.Build on each call.
 */
package com.velrono.android.module.appservice.services.impl;

import android.os.Build;

import com.velrono.android.module.appservice.services.DeviceInfoService;

/**
 * The device's maker, model and system version.
 */
public class DeviceInfoImpl implements DeviceInfoService {
    @Override
    public String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
