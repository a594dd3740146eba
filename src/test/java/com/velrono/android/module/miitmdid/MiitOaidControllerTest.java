/*
 * Checks the OAID controller singleton against a local backend. The cases are a caller that waits
 * with a deadline, a caller that registers after the fetch has started, the upload of the ids, and
 * the event logged when the device is unsupported. Each test builds a new controller by clearing
 * the singleton, and runs the main looper by hand because results are posted there.
 */
package com.velrono.android.module.miitmdid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.velrono.android.application.VelronoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.StartupEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MiitOaidControllerTest {

    private BackendServer server;
    private MiitOaidController controller;

    /** A controller of this test's own, after the start's requests have been answered. */
    @Before
    public void freshController() throws Exception {
        // The main looper is idled after the server starts so that the requests made during
        // application start finish first, before the singleton is replaced, and cannot reach the
        // new controller.
        server = BackendServer.full().start();
        shadowOf(Looper.getMainLooper()).idle();
        // The private static field "mInstance" is cleared by reflection so that getInstance builds
        // a new controller; renaming that field breaks setup for every test here.
        Field instance = MiitOaidController.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = MiitOaidController.getInstance();
        // The log is cleared so that assertions only see events from the test's own calls.
        ShadowLog.clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void idsReachWaitingCallersAndTheLateCallerGetsASignedUpload() throws Exception {
        // A nonempty ANDROID_ID is set before the ids are fetched; the upload checked at the end
        // must carry nonempty content.
        Settings.Secure.putString(VelronoApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        List<String> oaids = new ArrayList<>();
        // Asked before any request, with a timeout that passes: the empty oaid, and an upload later.
        controller.getOaid(SystemClock.elapsedRealtime() + 1000, true, oaids::add);
        // Two seconds of looper time pass the deadline of now plus 1000 ms, so the waiting
        // callback fires with the empty oaid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", oaids.get(0));

        controller.tryToGetDeviceIds();
        // This callback is registered after tryToGetDeviceIds has started. The size stays 1
        // because the callback is not called at once; it runs only when the looper delivers the
        // result.
        controller.getOaid(60000, false, oaids::add);
        assertEquals(1, oaids.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isSupport());
        assertEquals(controller.getOaid(), oaids.get(1));
        assertFalse(controller.getOaid().isEmpty());

        // The upload is sent off the main thread, so this polls for at most 200 × 25 ms = 5 s
        // before reading the first record.
        for (int i = 0; i < 200 && StartupEndpoints.deviceUploads.isEmpty(); i++) {
            Thread.sleep(25);
        }
        Map<String, String> upload = StartupEndpoints.deviceUploads.get(0);
        assertEquals(controller.getOaid(), upload.get("oaid"));
        assertFalse(upload.get("content").isEmpty());
    }

    @Test
    public void anUnsupportedDeviceIsRecorded() {
        // Here the fetch ends unsupported. The failure must appear under the UserActLog tag with
        // exactly the message "oaid_get_fail {code=400}", so any change to that format breaks this
        // assertion.
        controller.tryToGetDeviceIds();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isSupport());
        assertTrue(ShadowLog.getLogsForTag("UserActLog").stream().anyMatch(log -> log.msg.equals("oaid_get_fail {code=400}")));
    }
}
