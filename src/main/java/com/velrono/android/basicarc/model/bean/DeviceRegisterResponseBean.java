/*
 * Reads the deviceId from the registration reply's data.
 */
package com.velrono.android.basicarc.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device registration's reply data: {"deviceId": "..."}.
 */
public class DeviceRegisterResponseBean {

    private String mDeviceId;

    public DeviceRegisterResponseBean(String data) {
        try {
            // A missing deviceId gives an empty string; null or non-JSON data lands in the catch
            // and gives null.
            mDeviceId = new JSONObject(data).optString("deviceId");
        } catch (JSONException | NullPointerException e) {
            mDeviceId = null;
        }
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
