/*
 * Checks how ThirdPartyStartupProcess handles verification init failures. Without a device id,
 * failures are kept as JSON in the "verifi_init_fail_list" preference. Once a device id is loaded,
 * they are sent as jg_verif_fail events under UserActLog and the list is emptied. With a device id
 * already present, a new failure is sent at once and nothing is kept.
 */
package com.velrono.android.module.startup.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.facade.DeviceBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyStartupProcessTest {

    /**
     * Returns the messages under the UserActLog tag that begin with "jg_verif_fail", in log order.
     */
    private static List<String> verifyFailEvents() {
        return ShadowLog.getLogsForTag("UserActLog").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("jg_verif_fail")).collect(Collectors.toList());
    }

    /** The manifest carries no JVerification app key, so its init fails with 8004. */
    @Test
    public void verificationInitFailuresWaitForTheDeviceIdThenAreSent() throws Exception {
        BackendServer server = BackendServer.full().start();
        VelronoApplication app = VelronoApplication.instance;
        try {
            // The device id is cleared so that the first failure must be stored, not sent.
            VelronoApiHelper.getInstance().setDeviceId(null);
            new ThirdPartyStartupProcess().process(app);
            assertTrue(VelronoPerference.getString(app, "verifi_init_fail_list", "").contains("\"code\":8004"));
            ShadowLog.clear();

            // Loading the cert triggers the send of the stored failures, and idling runs the
            // posted work.
            DeviceBiz.getInstance(app).loadCert();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(verifyFailEvents().isEmpty());
            assertTrue(verifyFailEvents().stream().allMatch(msg -> msg.contains("code=8004")));
            // The list must be emptied to "" rather than removed; with a null default, a removed
            // key would read as null and fail this check.
            assertEquals("", VelronoPerference.getString(app, "verifi_init_fail_list", null));

            // With a device id, a new failure is sent at once.
            ShadowLog.clear();
            new ThirdPartyStartupProcess().process(app);
            // Exactly one event, because the log was cleared and the stored list was already
            // empty.
            assertEquals(1, verifyFailEvents().size());
            assertEquals("", VelronoPerference.getString(app, "verifi_init_fail_list", null));
        } finally {
            server.stop();
        }
    }
}
