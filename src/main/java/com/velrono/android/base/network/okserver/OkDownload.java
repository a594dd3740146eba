/*
 * An eagerly created singleton; getInstance always returns the same object.
 */
package com.velrono.android.base.network.okserver;

/**
 * The download manager's singleton, created at start.
 */
public class OkDownload {

    private static final OkDownload sInstance = new OkDownload();

    public static OkDownload getInstance() {
        return sInstance;
    }
}
