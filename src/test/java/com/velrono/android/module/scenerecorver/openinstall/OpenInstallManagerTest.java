/*
 * Checks OpenInstallManager against the local backend. It covers a wake-up link opened from
 * MainActivity, the link from the install click recorded for this device on first launch, and the
 * rules of handleIntent and handleInstall. Those rules are expiry by endTime, holding the access
 * log until a device id exists, and a config switch that turns the feature off. Access logs arrive
 * on the server's thread, so firstAccessLog polls for them.
 */
package com.velrono.android.module.scenerecorver.openinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.model.storage.preference.VelronoPreference;
import com.velrono.android.basicarc.util.TimeUtil;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.facade.DeviceBiz;
import com.velrono.android.module.main.MainActivity;
import com.velrono.android.module.privacyagreement.presenter.PrivacyAgreementPresenter;
import com.velrono.android.module.resource.general.util.ResourceUtils;
import com.velrono.android.module.resource.model.bean.ConfigResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.Map;

import backend.BackendServer;
import backend.OpenInstallEndpoints;
import backend.StartupEndpoints;

@RunWith(RobolectricTestRunner.class)
public class OpenInstallManagerTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.full().start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Builds a VIEW intent with channel ch7 and the JSON data URI-encoded as a query value. The
     * data fields used here are link, endTime in seconds, cd and waitId.
     */
    private static Intent wakeUp(String data) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("cd14wx://wakeup?channel=ch7&data=" + Uri.encode(data)));
    }

    /**
     * Polls for at most 200 × 25 ms = 5 s and then reads the first log; if nothing arrived, get(0)
     * throws.
     */
    private static Map<String, String> firstAccessLog() throws InterruptedException {
        for (int i = 0; i < 200 && StartupEndpoints.accessLogs.isEmpty(); i++) {
            Thread.sleep(25);
        }
        return StartupEndpoints.accessLogs.get(0);
    }

    /**
     * code stays -1 until onError reports an error, and data stays null until onSuccess.
     */
    private static class Result implements OpenInstallManager.OnResultListener {
        int code = -1;
        OpenInstallManager.ResultData data;

        @Override
        public void onError(int code, String msg) {
            this.code = code;
        }

        @Override
        public void onSuccess(OpenInstallManager.ResultData resultData) {
            data = resultData;
        }
    }

    @Test
    public void mainActivityOpensTheWakeUpLinkAndLogsIt() throws Exception {
        // endTime is 600 s after the current time in seconds, so the link is still valid when
        // handled.
        long endTime = TimeUtil.getCurrentTimeSeconds() + 600;
        Intent intent = wakeUp("{\"link\":\"https://m.shop.example/item.htm?id=7\",\"endTime\":" + endTime + ",\"cd\":\"c9\"}");
        // Consent is saved so that MainActivity handles the intent instead of asking for
        // agreement.
        PrivacyAgreementPresenter.saveAgreed(VelronoApplication.instance);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // The link is opened as a VIEW intent, and the access log must carry ac 16202, that url
        // and cd c9.
        assertEquals("https://m.shop.example/item.htm?id=7", shadowOf(activity).getNextStartedActivity().getDataString());
        Map<String, String> log = firstAccessLog();
        assertEquals("16202", log.get("ac"));
        assertEquals("https://m.shop.example/item.htm?id=7", log.get("url"));
        assertEquals("c9", log.get("cd"));
    }

    @Test
    public void aFirstLaunchOpensTheLinkOfTheInstallClickRecordedForThisDevice() throws Exception {
        // Click records come from the test resource openinstall_clicks.json. The one that matches
        // this device holds the id=9 link and cd c3.
        OpenInstallEndpoints.register(server, Paths.get(getClass().getResource("/openinstall_clicks.json").toURI()).toString());
        PrivacyAgreementPresenter.saveAgreed(VelronoApplication.instance);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = null;
        // The install lookup answers asynchronously. The loop polls for at most 5 s, idling the
        // main looper so that the opening step runs.
        for (int i = 0; i < 200 && (opened = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://m.shop.example/item.htm?id=9", opened.getDataString());
        Map<String, String> log = firstAccessLog();
        assertEquals("16202", log.get("ac"));
        assertEquals("c3", log.get("cd"));
        assertTrue(OpenInstallManager.getInstance().hasInstallHandled());
    }

    @Test
    public void expiryDeviceIdWaitAndTheConfigSwitch() throws Exception {
        OpenInstallManager manager = OpenInstallManager.getInstance();
        Result expired = new Result();
        // endTime 1000 s lies far in the past, so handleIntent reports ERROR_LINK_INVALID.
        manager.handleIntent(wakeUp("{\"link\":\"https://m.shop.example/a\",\"endTime\":1000}"), expired);
        assertEquals(OpenInstallManager.ERROR_LINK_INVALID, expired.code);

        // waitId 1 without a device id: the access log waits for the cert load
        VelronoApiHelper.getInstance().setDeviceId(null);
        Result waiting = new Result();
        // The success callback fires at once with link, channel and waitDeviceId 1. The access log
        // is held back, so none exists yet.
        manager.handleIntent(wakeUp("{\"link\":\"https://m.shop.example/b\",\"waitId\":1,\"cd\":\"c1\"}"), waiting);
        assertEquals("https://m.shop.example/b", waiting.data.link);
        assertEquals("ch7", waiting.data.channel);
        assertEquals(1, waiting.data.waitDeviceId);
        assertTrue(StartupEndpoints.accessLogs.isEmpty());
        // Loading the cert supplies a device id. After the looper runs, the held log is sent
        // carrying that id.
        DeviceBiz.getInstance(VelronoApplication.instance).loadCert();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> log = firstAccessLog();
        assertEquals("c1", log.get("cd"));
        assertEquals(VelronoApiHelper.getInstance().getDeviceId(), log.get("devid"));

        // the config resource turns it off: saved, and a request answers error 0
        ConfigResource previous = VelronoApplication.configResource;
        VelronoApplication.configResource = GsonUtils.fromJson("{\"switchs\":{\"openInstallOff\":1}}", ConfigResource.class);
        try {
            // notifyFinish makes the manager read the new config. With openInstallOff at 1, it
            // stores false under pref_openinstall_switch and handleInstall reports ERROR_DISABLED.
            ResourceUtils.notifyFinish();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(VelronoPreference.getBoolean(VelronoApplication.instance, "pref_openinstall_switch", true));
            Result off = new Result();
            manager.handleInstall(off);
            assertEquals(OpenInstallManager.ERROR_DISABLED, off.code);
        } finally {
            // The previous config is restored and notified again so that the switch is read anew
            // for later tests.
            VelronoApplication.configResource = previous;
            ResourceUtils.notifyFinish();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
