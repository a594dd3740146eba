/*
 * Checks the webmirror route. A link names a task id, a callback name cb and a value cd, and
 * login=1 asks for login first. The route answers through the callback given to Router.open with
 * cb, cd and content. Content is a JSON array of pages on success, and null when login is
 * canceled, no activity is given, or the task is unknown. Results collect in mResults in the order
 * the callback fires.
 */
package com.velrono.android.module.router;

import static com.velrono.android.module.router.RouteTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.EditText;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.router.Router;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.LoginActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The web mirror route, with login first when the link asks for it. */
@RunWith(RobolectricTestRunner.class)
public class WebMirrorTest {

    /**
     * id=orders is a task the backend serves. cb and cd must come back unchanged in each result.
     */
    private static final String LINK = "flvippro://m.app-one.example/app/action/webmirror?id=orders&cb=onMirror&cd=42&login=1";

    private final List<String[]> mResults = new ArrayList<>();
    private BackendServer mServer;
    private BaseSherlockActivity mActivity;

    @Before
    public void setUp() throws Exception {
        RouteTest.initRouter();
        // Starting logged out makes login=1 open the login screen; tearDown logs out again for
        // later tests.
        VelronoApplication.userAuthdata = null;
        mServer = BackendServer.full().start();
        mActivity = Robolectric.buildActivity(BaseSherlockActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
        VelronoApplication.userAuthdata = null;
    }

    @Test
    public void loginFirstThenTheMirrorsPagesReachTheCallbackWithCbAndCd() throws Exception {
        open(mActivity, LINK);
        ShadowActivity.IntentForResult login = shadowOf(mActivity).getNextStartedActivityForResult();
        // The login screen is built from the intent the route started and filled with an account
        // the backend accepts.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) loginActivity.findViewById(R.id.login_user_name)).setText("vipuser");
        ((EditText) loginActivity.findViewById(R.id.login_password)).setText("vip123456");
        loginActivity.findViewById(R.id.login_button).performClick();
        // The login screen finishes only after the backend has answered.
        waitFor(loginActivity::isFinishing);
        // The result is delivered by hand to mActivity so that the route goes on to fetch the
        // pages.
        shadowOf(mActivity).receiveResult(login.intent, Activity.RESULT_OK, null);

        waitFor(() -> !mResults.isEmpty());
        assertEquals("onMirror", mResults.get(0)[0]);
        assertEquals("42", mResults.get(0)[1]);
        // Content is a JSON array of two pages, and the first page must contain "A1001" from the
        // backend's data.
        JSONArray pages = new JSONArray(mResults.get(0)[2]);
        assertEquals(2, pages.length());
        assertTrue(pages.getJSONObject(0).getString("content").contains("A1001"));
    }

    @Test
    public void failedLoginOrNoActivityGiveNullContentAndAnUnknownTaskFails() {
        open(mActivity, LINK);
        ShadowActivity.IntentForResult login = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // A canceled login makes the callback fire at once: the size is checked without waiting,
        // and content is null.
        shadowOf(mActivity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, mResults.size());
        assertNull(mResults.get(0)[2]);

        // With the application instead of an activity, no login can be started. The callback fires
        // at once with null content but with cb intact.
        open(RuntimeEnvironment.getApplication(), LINK);
        assertEquals(2, mResults.size());
        assertEquals("onMirror", mResults.get(1)[0]);
        assertNull(mResults.get(1)[2]);

        // An unknown task id answers later, so the test waits for the third result before checking
        // its null content.
        open(mActivity, "flvippro://m.app-one.example/app/action/webmirror?id=none&cb=a&cd=b");
        waitFor(() -> mResults.size() == 3);
        assertNull(mResults.get(2)[2]);
    }

    /**
     * open must return true for every link here, since the webmirror path has a registered handler
     * even when the task fails.
     */
    private void open(android.content.Context context, String link) {
        assertTrue(Router.getInstance().open(context, Uri.parse(link), null,
                (cb, cd, content) -> mResults.add(new String[]{cb, cd, content})));
    }
}
