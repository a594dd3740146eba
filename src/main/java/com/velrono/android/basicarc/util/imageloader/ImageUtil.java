package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.util.BackgroundWorker;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.lib.R;

/**
 * The app's image loader, over the app's HTTP engine. A view shown through {@link #displayImage} is tagged with the url it
 * waits for, so a load that ends after the view was given another url (or cleared) is dropped.
 */
public class ImageUtil {

    public static ImageUtil with(Context context) {
        return new ImageUtil();
    }

    /**
     * Fetches the image off the main thread and tells the listener on the main thread: the raw
     * bytes when the config asks for them, else the decoded bitmap.
     */
    public void loadImage(final String url, final ImageRequestConfig config, final ImageListener listener) {
        final ImageJob job = new ImageJob(url);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.onStart(job);
        BackgroundWorker.runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = VelronoHttpEngine.getHttpUrlConnectionInstance().httpGetBytes(url);
                    final ImageData data = config.isRequestByteData()
                            ? new ImageData(ImageData.Type.BYTE_ARRAY, bytes)
                            : new ImageData(ImageData.Type.BITMAP, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    mainHandler.post(() -> listener.onSuccess(data, job, false));
                } catch (HttpException | RuntimeException e) {
                    mainHandler.post(() -> listener.onError(new ImageError(e), job));
                }
            }
        });
    }

    public void displayImage(final ImageView imageView, final String url) {
        imageView.setTag(R.id.image_loader_url, url);
        if (url == null) {
            return;
        }
        loadImage(url, new ImageRequestConfig(), new ImageListener() {
            @Override
            public void onStart(ImageJob job) {
            }

            @Override
            public void onSuccess(ImageData data, ImageJob request, boolean isFromMemory) {
                if (url.equals(imageView.getTag(R.id.image_loader_url))) {
                    imageView.setImageBitmap((Bitmap) data.getData());
                }
            }

            @Override
            public void onError(ImageError error, ImageJob request) {
            }
        });
    }

    /** Forgets the url the view waits for, so no earlier load lands on it. */
    public static void clearTag(ImageView imageView) {
        imageView.setTag(R.id.image_loader_url, null);
    }
}
