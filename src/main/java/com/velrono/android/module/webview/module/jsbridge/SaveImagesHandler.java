/*
 * saveImages parses the page's JSON array into URLs, then on the UI thread shows the loading view
 * and passes the URLs to SaveImagesController along with mResultCallback. That callback ends the
 * loading through hideLoading and asks the controller to show the toast. The activity is held
 * weakly, so once it is gone, saving is skipped and hideLoading does nothing.
 */
package com.velrono.android.module.webview.module.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.velrono.android.basicarc.util.LoadingUtils;
import com.velrono.android.module.webview.controller.SaveImagesController;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The JS-bridge handler a web page calls to save images: it hands a JSON array of image URLs,
 * SaveImagesController saves them and the combined result is shown as a toast.
 */
public class SaveImagesHandler {

    /** The combined result of one save. */
    public interface SaveResultCallback {
        /** At least one image saved; resultMap holds 1 (saved) or 0 (failed) by URL. */
        void savedSuccess(Map<String, Integer> resultMap, int failImgNum);

        void savedFail();
    }

    /**
     * The reference is weak so that this handler does not keep the activity from being collected.
     */
    private final WeakReference<Activity> mWRActivity;
    private final SaveImagesController mController;

    private final SaveResultCallback mResultCallback = new SaveResultCallback() {
        @Override
        public void savedSuccess(Map<String, Integer> resultMap, int failImgNum) {
            hideLoading();
            // The per-URL map is not read here; the toast receives only the success flag and the
            // failure count.
            mController.showResultToast(true, failImgNum);
        }

        @Override
        public void savedFail() {
            hideLoading();
            mController.showResultToast(false, 0);
        }
    };

    public SaveImagesHandler(Activity activity) {
        mWRActivity = new WeakReference<>(activity);
        mController = new SaveImagesController(mWRActivity);
    }

    @JavascriptInterface
    public void saveImages(String imgUrls) throws JSONException {
        // Malformed JSON throws a JSONException here, before any loading view is shown.
        JSONArray array = new JSONArray(imgUrls);
        final List<String> urls = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            urls.add(array.getString(i));
        }
        final Activity activity = mWRActivity.get();
        if (urls.isEmpty()) {
            // An empty array is only logged; no loading view is shown and no callback follows.
            mController.recordUserAction("saved_album_empty", null, false);
        } else if (activity != null) {
            // Bridge calls arrive off the UI thread, so the loading view and the controller are
            // started through runOnUiThread.
            activity.runOnUiThread(() -> {
                LoadingUtils.getInstance().showLoadingView(activity);
                mController.handleSaveImages(urls, mResultCallback);
            });
        }
    }

    private void hideLoading() {
        Activity activity = mWRActivity.get();
        if (activity != null) {
            mController.destroy(activity);
        }
    }
}
