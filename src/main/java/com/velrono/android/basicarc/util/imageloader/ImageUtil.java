package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.lib.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread and shows them. Each view is tagged with the url it waits for,
 * so a load that finishes after the view was given another url (or cleared) is dropped.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static final ImageUtil sInstance = new ImageUtil();

    public static ImageUtil with(Context context) {
        return sInstance;
    }

    public void displayImage(ImageView imageView, String url) {
        imageView.setTag(R.id.image_loader_url, url);
        if (url == null) {
            return;
        }
        sExecutor.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] bytes = download(url);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                VelronoLog.d(TAG, "displayImage: " + url + " failed: " + e);
            }
            final Bitmap result = bitmap;
            sMainHandler.post(() -> {
                if (result != null && url.equals(imageView.getTag(R.id.image_loader_url))) {
                    imageView.setImageBitmap(result);
                }
            });
        });
    }

    /** Forgets the url the view waits for, so no earlier load lands on it. */
    public static void clearTag(ImageView imageView) {
        imageView.setTag(R.id.image_loader_url, null);
    }

    /** The bytes at the url; an url without a scheme goes over http://. */
    static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.contains("://") ? url : "http://" + url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
