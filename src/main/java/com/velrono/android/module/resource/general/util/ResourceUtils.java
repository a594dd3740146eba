/*
 * Keeps a static list of task listeners and hands each result to all of them, posted to the main
 * looper so callers on any thread may notify.
 */
package com.velrono.android.module.resource.general.util;

import android.os.Handler;
import android.os.Looper;

import com.velrono.android.module.asynctask.ITaskListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of the common config resource: each is told on the main thread every time the
 * resource has been loaded ({@code onFinish}) or could not be ({@code onException}).
 */
public class ResourceUtils {

    /**
     * Copy-on-write, so a listener registered while a notification loop runs does not break it;
     * nothing here removes listeners, and one registered twice is told twice.
     */
    private static final List<ITaskListener> sListeners = new CopyOnWriteArrayList<>();

    public static void registerListener(ITaskListener listener) {
        sListeners.add(listener);
    }

    public static void notifyFinish() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ITaskListener listener : sListeners) {
                listener.onFinish();
            }
        });
    }

    public static void notifyException(int resultCode, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ITaskListener listener : sListeners) {
                listener.onException(resultCode, msg);
            }
        });
    }
}
