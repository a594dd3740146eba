/*
 * Each start takes a fresh request code from a counter and stores the listener under that code.
 * When an activity forwards a result with a matching code, the listener is removed and then called
 * with the data. The resultCode is not passed to the listener.
 */
package com.velrono.android.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Starts screens for a result and hands each result to the listener that asked for it; the
 * activities pass their results on through {@link #onActivityResult}.
 */
public class ActivityManager {

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, Intent data);
    }

    /**
     * The first call uses 40000 and the next 40001; codes are never reused while the manager
     * lives.
     */
    private static final int FIRST_REQUEST_CODE = 40000;

    private int mNextRequestCode = FIRST_REQUEST_CODE;
    private final SparseArray<OnActivityResultListener> mListeners = new SparseArray<>();

    public void startActivityForResult(Activity activity, Intent intent, Bundle options, OnActivityResultListener listener) {
        int requestCode = mNextRequestCode++;
        mListeners.put(requestCode, listener);
        activity.startActivityForResult(intent, requestCode, options);
    }

    /** True when the result was for a listener of this manager; it is then told once. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityResultListener listener = mListeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        // Removed before the call, so a repeated result for the same code returns false and the
        // listener is not called again.
        mListeners.remove(requestCode);
        listener.onActivityResult(requestCode, data);
        return true;
    }
}
