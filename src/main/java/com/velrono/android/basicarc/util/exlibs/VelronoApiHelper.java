package com.velrono.android.basicarc.util.exlibs;

/**
 * Holds the device id that the server gave this device.
 */
public class VelronoApiHelper {

    private static final VelronoApiHelper sInstance = new VelronoApiHelper();

    private volatile String deviceId;

    public static VelronoApiHelper getInstance() {
        return sInstance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
