/*
 * Drives VelronoApi against a local BackendServer whose handlers build each reply from the
 * request's parameters. Every account handler answers with the not-logged-in reply when its user
 * parameter is absent, so the same route tests both success and failure, depending on whether
 * logIn ran first. setUp builds the server and a fresh VelronoApi; tearDown stops the server and
 * clears the global login so that tests stay apart. assertFails checks that a failure comes out as
 * an FLException carrying the server's info and status code.
 */
package com.velrono.android.basicarc.network.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.model.storage.preference.VelronoPreference;
import com.velrono.android.basicarc.model.bean.OrderBean;
import com.velrono.android.basicarc.model.bean.RegisterBean;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.requestParam.BindUnionParam;
import com.velrono.android.basicarc.network.requestParam.GetUserInfoParam;
import com.velrono.android.basicarc.network.requestParam.LoginUnionParam;
import com.velrono.android.basicarc.network.requestParam.LogoutParam;
import com.velrono.android.basicarc.network.requestParam.RenewParam;
import com.velrono.android.basicarc.ui.activity.base.BaseListFragment;
import com.velrono.android.module.mainsearch.result.bean.MainSearchParam;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The account API against a server on this machine, reached as the HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class VelronoApiTest {

    /**
     * The reply every account route gives without a user id: status 40001 with its info text.
     */
    private static final String NOT_LOGGED_IN = "{\"status\":40001,\"info\":\"请先登录\"}";

    private BackendServer server;
    private VelronoApi api;

    @Before
    public void setUp() throws Exception {
        // The unionLogin handler fails with code 20007 in data when oauth_token is empty, and
        // otherwise echoes openid as id and the token as verifyCode. The orders handler puts
        // userid, state and page into order_id, so "12-2-3" shows which values the client sent.
        server = new BackendServer()
                .on("portal.example/passport/client/oauth/unionLogin", req -> req.param("oauth_token").isEmpty()
                        ? "{\"status\":0,\"info\":\"授权已过期\",\"data\":\"20007\"}"
                        : "{\"status\":1,\"data\":{\"id\":" + req.param("openid") + ",\"verifyCode\":\"" + req.param("oauth_token") + "\"}}")
                .on("portal.example/passport/mobileapi/v1/applogin/bindMobile", req -> req.param("mobile").startsWith("1")
                        ? "{\"status\":0,\"info\":\"手机号已绑定\",\"data\":{\"binded\":1}}"
                        : "{\"status\":10003,\"info\":\"手机号格式错误\"}")
                .on("portal.example/fn/api/user/userOrdersInfo", req -> req.param("userid") == null ? NOT_LOGGED_IN
                        : "{\"status\":1,\"data\":{\"pcount\":4,\"order_list\":[{\"order_id\":\"" + req.param("userid") + "-" + req.param("state") + "-" + req.param("p") + "\"}]}}")
                .on("portal.example/passport/Mobileapi/i/user/getUserVelronoList", req -> req.param("uid") == null ? NOT_LOGGED_IN
                        : "{\"status\":1,\"data\":{\"total\":5,\"list\":[{\"amount\":\"1\"},{\"amount\":\"2\"}]}}")
                .on("portal.example/passport/mobileapi/v4/user/getUserInfo", req -> req.param("userid") == null ? NOT_LOGGED_IN
                        : "{\"status\":1,\"data\":{\"username\":\"u" + req.param("userid") + "\"}}")
                .on("portal.example/passport/mobileapi/i/user/logout", req -> req.param("userid") == null ? NOT_LOGGED_IN
                        : "{\"status\":1}")
                .on("portal.example/gateway/common/user/renewal.htm", req -> req.param("userid") == null ? "服务维护中"
                        : "{\"status\":0,\"info\":\"无需续期\"}")
                .on("portal.example/echo", req -> req.method + " " + req.host + " " + req.params)
                .start();
        // A new VelronoApi per test starts without the auth data that logIn sets.
        api = new VelronoApi(VelronoApplication.instance);
    }

    @After
    public void tearDown() {
        server.stop();
        // Without this, a login from one test would make the account routes succeed in the next.
        VelronoApplication.userAuthdata = null;
    }

    /** The app as a returning user starts it: the login of an earlier session is stored. */
    public static class ReturningUserApplication extends VelronoApplication {
        @Override
        public void onCreate() {
            // The token is saved before super.onCreate so that the app's start finds and restores
            // it as the stored login.
            VelronoPreference.saveString(this, "auth_token", "{\"id\":31,\"verifyCode\":\"vc31\"}");
            super.onCreate();
        }
    }

    @Test
    @Config(application = ReturningUserApplication.class)
    public void theApiClientCarriesTheLoginThatTheStartRestored() throws Exception {
        // userid 31 comes from the restored token, and state 0 with page 1 gives order id
        // "31-0-1".
        assertEquals("31-0-1", VelronoApi.getInstance(VelronoApplication.instance).getUserOrders(0, 1, 10).list.get(0).orderId);
    }

    /**
     * Sets both the application's global login and the client's auth data, since the account calls
     * read the user id from the client.
     */
    private void logIn() throws Exception {
        UserOAuthData data = new UserOAuthData(new JSONObject("{\"id\":12,\"verifyCode\":\"vc\"}"));
        VelronoApplication.userAuthdata = data;
        api.setAuthData(data);
    }

    @Test
    public void goodRepliesAreParsed() throws Exception {
        // The handler answers with id from openid "12" and verifyCode from token "tk", which the
        // parsed UserOAuthData carries.
        UserOAuthData login = api.loginUnion(new LoginUnionParam(VelronoApplication.instance, "qq", "12", "tk"));
        assertEquals(12, login.id);
        assertEquals("tk", login.verifyCode);

        logIn();
        // pcount 4 becomes maxPage, and the order id echoes userid 12, state 2 and page 3.
        BaseListFragment.ListData<OrderBean> orders = api.getUserOrders(2, 3, 10);
        assertEquals(4, orders.maxPage);
        assertEquals("12-2-3", orders.list.get(0).orderId);
        // 5 records in pages of 2 make 3 pages.
        assertEquals(3, api.getUserVelronoList("1", "2", 1).maxPage);
        api.getUserInfo(new GetUserInfoParam(VelronoApplication.instance));
        // getUserInfo stores the reply's data object as JSON under the "user_info_v4" preference.
        assertEquals("{\"username\":\"u12\"}", VelronoPreference.getString(VelronoApplication.instance, "user_info_v4", null));
        // A status of 1 is success, so logout returns true.
        assertTrue(api.logout(new LogoutParam(VelronoApplication.instance)));
        // A reply with a status that is not success is a plain false here.
        assertFalse(api.renewVerifyCode(new RenewParam(VelronoApplication.instance)));
        // A phone that is bound already comes back as a bean, not a failure.
        RegisterBean bound = api.bindUnion(new BindUnionParam(VelronoApplication.instance, "qq", "o", "13800000000", "1234"));
        assertEquals(1, bound.getBinded());
        assertNull(bound.getResult());
    }

    @Test
    public void failingRepliesRaiseFLExceptionWithTheServersInfoAndStatus() throws Exception {
        // None of these calls has a login, so each handler answers with the not-logged-in reply.
        assertFails(40001, "请先登录", () -> api.logout(new LogoutParam(VelronoApplication.instance)));
        assertFails(40001, "请先登录", () -> api.getUserOrders(0, 1, 10));
        assertFails(40001, "请先登录", () -> api.getUserVelronoList("1", "2", 1));
        // unionLogin gives its code in data.
        assertFails(20007, "授权已过期", () -> api.loginUnion(new LoginUnionParam(VelronoApplication.instance, "qq", "12", "")));
        // A mobile that does not start with "1" gets the format-error reply with status 10003.
        assertFails(10003, "手机号格式错误", () -> api.bindUnion(new BindUnionParam(VelronoApplication.instance, "qq", "o", "x", "1")));
        // A reply that is not JSON has no status.
        assertFails(-1, HttpException.MSG_DATA_FORMAT_ERROR, () -> api.renewVerifyCode(new RenewParam(VelronoApplication.instance)));
        // An HTTP failure keeps its HTTP status.
        assertFails(404, "", () -> api.getMainSearchData(new MainSearchParam(VelronoApplication.instance,
                "http://portal.example/nothing", "k")));
    }

    @Test
    public void anApiWithoutASchemeGoesOverHttpThroughTheProxy() throws Exception {
        // The handler echoes method, host and parsed parameters, which shows that the space in "b
        // c" reaches the server intact.
        assertEquals("GET portal.example {a=b c}",
                VelronoHttpEngine.getHttpsUrlConnectionInstance().httpGet("portal.example/echo", Collections.singletonMap("a", "b c")));
    }

    /**
     * Lets the lambdas throw checked exceptions, which Runnable does not allow.
     */
    private interface Call {
        Object run() throws Exception;
    }

    private static void assertFails(int status, String info, Call call) throws Exception {
        try {
            call.run();
            // fail throws an AssertionError, which the catch below does not catch, so a call that
            // succeeds fails the test.
            fail("no FLException");
        } catch (FLException e) {
            assertEquals(info, e.getMessage());
            assertEquals(status, e.getStatusCode());
        }
    }
}
