package com.velrono.android.basicarc.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts.
 */
public class VelronoToast {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
