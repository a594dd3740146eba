/*
 * Drives LoginActivity against BackendServer.full(): it types a user name and password into the
 * screen's fields and clicks login. Good credentials must finish the activity with RESULT_OK and
 * store the login in both the application global and the preference, while an empty field or wrong
 * credentials leave it open and logged out. setUp and tearDown clear the global login around each
 * test, so a login cannot leak between tests.
 */
package com.velrono.android.module.login;

import static com.velrono.android.module.router.RouteTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer mServer;
    private LoginActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Cleared before the activity is built, so the screen starts logged out.
        VelronoApplication.userAuthdata = null;
        mServer = BackendServer.full().start();
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
        VelronoApplication.userAuthdata = null;
    }

    @Test
    public void goodCredentialsStoreTheAuthDataAndFinishWithOk() {
        // These credentials are ones the full backend accepts, and it answers with user id 10001.
        login("vipuser", "vip123456");
        // The login reply arrives asynchronously, so the test polls until the activity finishes.
        waitFor(mActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertTrue(Utils.isUserOAuthValid());
        assertEquals(10001, VelronoApplication.userAuthdata.id);
        // The auth data is also persisted, so a later start could restore it.
        assertEquals(10001, VelronoPerference.getAuthToken(mActivity).id);
    }

    @Test
    public void emptyFieldIsRefusedAndBadCredentialsStayOnTheScreen() {
        // An empty password is refused at once with a toast, without waiting for a network reply.
        login("vipuser", "");
        assertEquals(mActivity.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());

        // The server's error text comes back asynchronously as a toast, which the test waits for.
        login("vipuser", "wrong");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mActivity.isFinishing());
        assertFalse(Utils.isUserOAuthValid());
    }

    /**
     * Fills both fields and clicks the login button, as a user would.
     */
    private void login(String userName, String password) {
        ((EditText) mActivity.findViewById(R.id.login_user_name)).setText(userName);
        ((EditText) mActivity.findViewById(R.id.login_password)).setText(password);
        mActivity.findViewById(R.id.login_button).performClick();
    }
}
