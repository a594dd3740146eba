package com.velrono.android.basicarc.util.imageloader.model;

/**
 * Why an image failed to load.
 */
public class ImageError {

    private final Exception mException;

    public ImageError(Exception exception) {
        mException = exception;
    }

    public Exception getException() {
        return mException;
    }
}
