package com.velrono.android.basicarc.util.imageloader;

/**
 * One image load, as handed to its listener.
 */
public class ImageJob {

    private final String mUrl;

    public ImageJob(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
