package com.velrono.android.basicarc.util.imageloader;

/**
 * How an image is to be loaded.
 */
public class ImageRequestConfig {

    private boolean mRequestByteData;

    /** True: the listener gets the image's raw bytes instead of a bitmap. */
    public ImageRequestConfig setRequestByteData(boolean requestByteData) {
        mRequestByteData = requestByteData;
        return this;
    }

    public boolean isRequestByteData() {
        return mRequestByteData;
    }
}
