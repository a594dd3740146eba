/*
 * Runs getContent on a shared cached thread pool and posts the outcome to the main thread, where
 * the adapter receives it if it is still set. Cancelling only clears the adapter; the background
 * work still runs to the end. Only HttpException is caught, so any other exception thrown by
 * getContent ends the worker with no callback.
 */
package com.velrono.android.basicarc.ui.activity.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.http.HttpException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads its content off the main thread and hands the result, or the error's status and message,
 * to its adapter on the main thread. A cancelled task delivers nothing.
 */
public abstract class FLTask<T> {

    /**
     * Shared by all tasks. A cached pool starts a new thread when none is idle, so tasks started
     * together are not queued behind each other.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected Context ctx;
    /**
     * volatile, so a clear made by cancelAndClean on one thread is seen by the posted callback.
     */
    private volatile AbstractController.IAdapter<T> adapter;

    public FLTask(Context ctx, AbstractController.IAdapter<T> adapter) {
        this.ctx = ctx;
        this.adapter = adapter;
    }

    protected abstract T getContent() throws HttpException;

    public void execute2() {
        sExecutor.execute(() -> {
            try {
                T result = getContent();
                sMainHandler.post(() -> {
                    // The adapter is read again on the main thread at delivery, so a task
                    // cancelled after loading but before delivery still delivers nothing.
                    AbstractController.IAdapter<T> target = adapter;
                    if (target != null) {
                        target.requestSuccess(result);
                    }
                });
            } catch (HttpException e) {
                sMainHandler.post(() -> {
                    AbstractController.IAdapter<T> target = adapter;
                    if (target != null) {
                        target.requestError(e.getStatusCode(), e.getMessage());
                    }
                });
            }
        });
    }

    /** Cancels delivery and lets go of the adapter. */
    public void cancelAndClean() {
        // Dropping the reference also lets the adapter be collected while the load is still
        // running.
        adapter = null;
    }
}
