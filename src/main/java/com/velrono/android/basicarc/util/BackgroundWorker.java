package com.velrono.android.basicarc.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class BackgroundWorker {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void runBackground(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
