/*
 * Returns the external storage root path only while that storage is mounted.
 */
package com.velrono.android.base.general.util;

import android.os.Environment;

/**
 * The external storage card.
 */
public class SDCardUtil {

    /** The card's root path, or null when no card is mounted. */
    public static String getSDPath() {
        // A read-only mount does not equal MEDIA_MOUNTED, so it also returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }
}
