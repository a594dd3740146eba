/*
 * Steps are kept in add order and dispatched by start in that order. Worker steps go to one
 * single-thread executor shared by every Startup, so they run one at a time in queue order;
 * main-thread steps run at once or are posted to the main looper.
 */
package com.velrono.android.module.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the startup steps in the order they were added: a step that asks for the main thread runs
 * there, the others run one after another on a worker thread.
 */
public class Startup {

    public interface StartupProcess {
        void process(Context context);

        boolean processOnMainThread();
    }

    private final Context mContext;
    private final List<StartupProcess> mProcesses = new ArrayList<>();
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();

    public Startup(Context context) {
        mContext = context;
    }

    public Startup add(StartupProcess process) {
        mProcesses.add(process);
        return this;
    }

    public void start() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // When start is called on the main thread, main-thread steps run inline and may finish
        // before worker steps queued ahead of them.
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final StartupProcess process : mProcesses) {
            if (!process.processOnMainThread()) {
                sWorker.execute(() -> process.process(mContext));
            } else if (onMain) {
                process.process(mContext);
            } else {
                mainHandler.post(() -> process.process(mContext));
            }
        }
    }
}
