package com.velrono.android.basicarc.util.imageloader.implement;

import com.velrono.android.basicarc.util.imageloader.ImageJob;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;

/**
 * Told of an image load's start and its result, on the main thread.
 */
public interface ImageListener {

    void onStart(ImageJob job);

    void onSuccess(ImageData data, ImageJob request, boolean isFromMemory);

    void onError(ImageError error, ImageJob request);
}
