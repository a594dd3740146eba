/*
 * Contract for describing the current device in one string.
 */
package com.velrono.android.module.appservice.services;

public interface DeviceInfoService {
    String getDeviceInfo();
}
