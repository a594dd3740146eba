/*
 * Starts one local BackendServer for the whole class, then checks what the application's start
 * did. The checks cover the application instance and its registered services, and the device id,
 * config resource, OpenInstall switch, router rule and startup log that its background requests
 * lead to.
 */
package com.velrono.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.velrono.android.base.model.storage.preference.VelronoPreference;
import com.velrono.android.base.router.Router;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.appservice.AppServiceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import backend.StartupEndpoints;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static BackendServer sServer;

    /** Up before the app of each test is created, so that its start reaches the backend. */
    @BeforeClass
    public static void startBackend() throws Exception {
        sServer = BackendServer.full().start();
    }

    @AfterClass
    public static void stopBackend() {
        sServer.stop();
    }

    @Test
    public void appStartsFromTheManifestAndRegistersItsServices() {
        // The static instance must be the very application that Robolectric built from the
        // manifest.
        assertSame(RuntimeEnvironment.getApplication(), VelronoApplication.instance);
        for (String key : new String[]{"service_application", "service_activity", "service_fragment",
                "service_user_action_log", "service_config_story", "service_device_info"}) {
            // The key doubles as the failure message, so a failure names the missing service.
            assertNotNull(key, AppServiceManager.getInstance().provideService(key));
        }
    }

    @Test
    public void startGetsTheDeviceIdAndTheConfigResourceAndTellsItsListeners() throws Exception {
        VelronoApplication app = VelronoApplication.instance;
        SharedPreferences prefs = app.getSharedPreferences("velrono_preference", Context.MODE_PRIVATE);
        // Polls up to 200 times at 25 ms each, about five seconds, until both preference keys are
        // written. It idles the main looper each round so that results posted there are handled.
        for (int i = 0; i < 200 && !(prefs.contains("pref_device_id") && prefs.contains("pref_openinstall_switch")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String deviceId = VelronoPreference.getString(app, "pref_device_id", "");
        // The saved id must equal the one that StartupEndpoints.devices holds for this app's UUID.
        assertEquals(StartupEndpoints.devices.get(Utils.getUUID(app)), deviceId);
        // The helper must hand out the same id that the preferences hold.
        assertEquals(deviceId, VelronoApiHelper.getInstance().getDeviceId());
        // The config resource came from data/resource.json; OpenInstall's listener saved its switch.
        assertEquals("http://gw.example/gateway/public/goshop.htm", VelronoApplication.configResource.getGeneral().goshopUrl);
        assertEquals(3, VelronoApplication.configResource.getSwitchs().getSfindex());
        assertTrue(prefs.getBoolean("pref_openinstall_switch", false));
        // The router got its rule and handlers: a web-mirror link of the second host reaches its handler.
        assertTrue(Router.getInstance().open(app, Uri.parse("flvippro://m.app-two.example/app/action/webmirror?id=none"), null, null));
        // The user action log must contain an auth_data_change entry whose text names
        // source=startup.
        assertTrue(ShadowLog.getLogsForTag("UserActLog").stream().anyMatch(log -> log.msg.startsWith("auth_data_change") && log.msg.contains("source=startup")));
    }
}
