/*
 * Checks the Router with the URL rule and handlers the app installs at start. It covers which
 * links reach a registered handler, which fall back to a plain VIEW intent, and the ZKJ permission
 * handler's dialog, intro screen and reports to the local backend. WebMirrorTest shares initRouter
 * and waitFor. Reports must carry the device id set in setUp.
 */
package com.velrono.android.module.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.velrono.android.base.router.Router;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.main.MainActivity;
import com.velrono.android.module.privacyagreement.presenter.PrivacyAgreementPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.RouteEndpoints;

/** The router and the ZKJ permission route. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * This is the ZKJ path under the first supported scheme and host. With "?notip=1" the handler
     * skips the dialog and starts the intro screen at once.
     */
    private static final String ZKJ = "flvippro://m.app-one.example/app/action/zkj/permission";

    private BackendServer mServer;
    private BaseSherlockActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The router is a singleton, so its rule and handlers are installed again before each
        // test.
        initRouter();
        // The device id must be set before any report is sent, because assertReport expects "d5"
        // in each one.
        VelronoApiHelper.getInstance().setDeviceId("d5");
        mServer = BackendServer.full().start();
        mActivity = Robolectric.buildActivity(BaseSherlockActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // The id is cleared so that later tests start without a device id.
        VelronoApiHelper.getInstance().setDeviceId(null);
    }

    @Test
    public void registeredPathReachesItsHandlerAndOtherLinksOpenWithView() {
        Utils.openVelronoScheme(mActivity, ZKJ + "?notip=1");
        // Request code 30000 marks the intro screen started for a result.
        assertEquals(30000, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);

        // Both links fail the rule, one for its http scheme and one for its other host. open
        // returns false, and openVelronoScheme falls back to an ACTION_VIEW intent carrying the
        // link unchanged.
        for (String link : new String[]{"http://m.app-one.example/app/action/zkj/permission",
                "flvippro://other.example/app/action/zkj/permission"}) {
            assertFalse(Router.getInstance().open(mActivity, Uri.parse(link), null, null));
            Utils.openVelronoScheme(mActivity, link);
            Intent view = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }
        // A supported scheme and host with a path that has no handler also returns false.
        assertFalse(Router.getInstance().open(mActivity, Uri.parse("flvippro://m.app-two.example/app/none"), null, null));

        // An incoming VIEW intent reaches the router through MainActivity.
        Intent incoming = new Intent(Intent.ACTION_VIEW, Uri.parse(ZKJ + "?notip=1"));
        // Consent is saved first so that MainActivity passes the incoming intent to the router
        // instead of starting the agreement screen.
        PrivacyAgreementPresenter.saveAgreed(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, incoming).setup().get();
        assertEquals(30000, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void zkjDialogOpensTheIntroOrReportsOnCloseAndTheIntroResultIsReported() {
        Utils.openVelronoScheme(mActivity, ZKJ);
        // Without notip, opening the link shows a dialog and sends an openPermission report with
        // result 1. The report travels over the network, so the test waits for it.
        waitFor(() -> RouteEndpoints.zkjReports.size() == 1);
        assertReport(0, "openPermission", 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts the intro screen with request code 30000.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult intro = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(30000, intro.requestCode);

        // A canceled result from the intro screen is reported as doPermission with result 0.
        shadowOf(mActivity).receiveResult(intro.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> RouteEndpoints.zkjReports.size() == 2);
        assertReport(1, "doPermission", 0);

        // On a second open, the negative button closes the dialog and starts no intro screen. It
        // still sends a doPermission report, which brings the count of doPermission reports to
        // two.
        Utils.openVelronoScheme(mActivity, ZKJ);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> RouteEndpoints.zkjReports.stream().filter(r -> "doPermission".equals(r.get("option"))).count() == 2);
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
    }

    /**
     * Each report carries option, devid and cd, where cd is JSON holding the result. For example,
     * index 1 must have option doPermission, devid "d5" and cd {"result":0}.
     */
    private static void assertReport(int index, String option, int result) {
        Map<String, String> report = RouteEndpoints.zkjReports.get(index);
        assertEquals(option, report.get("option"));
        assertEquals("d5", report.get("devid"));
        assertEquals("{\"result\":" + result + "}", report.get("cd"));
    }

    /** The rule and handlers as BeforeResourceParserStartupProcess.initRouter sets them. */
    static void initRouter() {
        IfanliUrlRule rule = new IfanliUrlRule();
        // Two schemes and two hosts are registered. The tests use m.app-two.example only for a
        // path with no handler.
        rule.addSupportedScheme(VelronoConfig.VELRONO_SCHEME);
        rule.addSupportedHost("m.app-one.example");
        rule.addSupportedScheme(VelronoConfig.VELRONO_SCHEME1);
        rule.addSupportedHost("m.app-two.example");
        Router.getInstance().setRouteUrlRule(rule);
        IfanliHandlers.registerHandlers(Router.getInstance());
    }

    /**
     * Polls for up to 10 s of wall time and throws an AssertionError on timeout. Between checks it
     * idles the main looper so that callbacks posted by background replies run, and yields so that
     * worker threads can progress.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
