/*
 * Builds a POST-only registration body from the install id, device identifiers read through Utils,
 * the device model and the OS release string.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.velrono.android.basicarc.util.Utils;

import java.util.Map;

/**
 * Registers this device: the app's install id ("fluuid") and what the system tells of the device.
 */
public class DeviceRegistParam extends AbstractCommonServerParams {

    public DeviceRegistParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // Null here leaves the GET map holding only the common parameters.
        return null;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        // The base class adds the common parameters to this bundle after it is returned.
        Bundle bundle = new Bundle();
        bundle.putString("fluuid", Utils.getUUID(context));
        bundle.putString("imei", Utils.getIMEI(context));
        bundle.putString("androidid", Utils.getSrcureId(context));
        bundle.putString("model", Build.MODEL);
        bundle.putString("os", Build.VERSION.RELEASE);
        return bundle;
    }
}
