/*
 * Runs ZKJManager.ZKJUploadTask against a local server and records on which thread, and with what,
 * the adapter is called back. Three tasks run in turn: one gets a link, one gets a server error,
 * and one is cancelled and must call nothing back. The run helper starts a task and then
 * alternates sleeping with idling the main looper, so that the background load can finish and the
 * result posted to the main thread is delivered.
 */
package com.velrono.android.module;

import static org.junit.Assert.assertEquals;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.IAdapterHelper;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** FLTask, as ZKJManager's report runs it: loaded off the main thread, delivered on it. */
@RunWith(RobolectricTestRunner.class)
public class ZKJUploadTaskTest {

    @Test
    public void resultOrErrorReachesTheAdapterOnTheMainThreadUnlessCancelled() throws Exception {
        // The handler returns null when option is absent, which the test expects to reach the
        // adapter as status 404. Otherwise it joins option, devid and cd into the link, escaping
        // quotes because cd is JSON.
        BackendServer server = new BackendServer().on("gw.example/gateway/api/v1/rt/zkjCb.htm", req -> req.param("option") == null ? null
                : "{\"status\":1,\"data\":{\"link\":\"" + (req.param("option") + "/" + req.param("devid") + "/"
                        + req.param("cd")).replace("\"", "\\\"") + "\"}}").start();
        // The device id "d7" is what the handler puts in the link; the finally block resets it so
        // that later tests see no id.
        VelronoApiHelper.getInstance().setDeviceId("d7");
        try {
            List<String> results = new ArrayList<>();
            // Each callback records the current thread's name with the link or status, to check
            // where delivery happened.
            IAdapterHelper<ZKJManager.DoPermissionData> adapter = new IAdapterHelper<ZKJManager.DoPermissionData>() {
                @Override
                public void requestSuccess(ZKJManager.DoPermissionData result) {
                    results.add(Thread.currentThread().getName() + " " + result.getLink());
                }

                @Override
                public void requestError(int status, String message) {
                    results.add(Thread.currentThread().getName() + " " + status);
                }
            };
            String main = Thread.currentThread().getName();
            // Option "doPermission" with 0 sends cd {"result":0}, which gives link
            // doPermission/d7/{"result":0}.
            run(new ZKJManager.ZKJUploadTask(VelronoApplication.instance, new ZKJManager.ZKJUploadParams(VelronoApplication.instance, "doPermission", 0), adapter), false);
            // A null option makes the handler return null, so this task ends in requestError.
            run(new ZKJManager.ZKJUploadTask(VelronoApplication.instance, new ZKJManager.ZKJUploadParams(VelronoApplication.instance, null, 1), adapter), false);
            // Cancelled right after it starts, this task must add nothing to results.
            run(new ZKJManager.ZKJUploadTask(VelronoApplication.instance, new ZKJManager.ZKJUploadParams(VelronoApplication.instance, "x", 1), adapter), true);
            // Exactly two entries show that the cancelled task called back neither method.
            assertEquals(2, results.size());
            assertEquals(main + " doPermission/d7/{\"result\":0}", results.get(0));
            assertEquals(main + " 404", results.get(1));
        } finally {
            server.stop();
            VelronoApiHelper.getInstance().setDeviceId(null);
        }
    }

    /**
     * Starts the task, optionally cancels it, then gives it up to about a second, in ten steps of
     * 100 ms, idling the main looper after each step so that a posted result runs on the test
     * thread.
     */
    private static void run(ZKJManager.ZKJUploadTask task, boolean cancel) throws InterruptedException {
        task.execute2();
        if (cancel) {
            task.cancelAndClean();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
