package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning loading view laid over an activity's content.
 */
public class LoadingUtils {

    private static final String TAG_LOADING = "velrono_loading";
    private static final LoadingUtils sInstance = new LoadingUtils();

    public static LoadingUtils getInstance() {
        return sInstance;
    }

    public void showLoadingView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(TAG_LOADING) == null) {
            ProgressBar loading = new ProgressBar(activity);
            loading.setTag(TAG_LOADING);
            content.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hideLoadingView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View loading = content.findViewWithTag(TAG_LOADING);
        if (loading != null) {
            content.removeView(loading);
        }
    }
}
