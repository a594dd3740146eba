/*
 * Checks the parameter maps that request classes build and the URL and user agent from
 * VelronoConfig. The feedback map is signed: sn is the MD5 of "key=value" pairs joined by "&" with
 * a fixed key string appended, and empty values are left out of both the map and the signature.
 * The uid goes in only with a login that has a verifyCode. tearDown resets the global login, the
 * config resource and the device id, because the tests depend on their defaults.
 */
package com.velrono.android.module.main.brick.products.model.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.ZKJManager;
import com.velrono.android.module.miitmdid.UploadIdParam;
import com.velrono.android.module.resource.model.bean.ConfigResource;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed request builders and VelronoConfig's go-shop URL and user agent. */
@RunWith(RobolectricTestRunner.class)
public class SignedParamsTest {

    @After
    public void tearDown() {
        VelronoApplication.userAuthdata = null;
        // A fresh ConfigResource has no https switch and no goshop URL, which the default go-shop
        // URL check relies on.
        VelronoApplication.configResource = new ConfigResource();
        VelronoApiHelper.getInstance().setDeviceId(null);
    }

    /**
     * %032x pads to 32 hex digits, so a digest with leading zero bytes still matches the
     * 32-character sn.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Builds a feedback map with the given content, skipping setItems.
     */
    private static Map<String, String> feedback(String content) {
        NegativeFeedbackParam param = new NegativeFeedbackParam(VelronoApplication.instance);
        param.setContent(content);
        return param.getNetRequestGetBundleWithNoCommon();
    }

    @Test
    public void negativeFeedbackIsSignedOverItsNonEmptyValues() throws Exception {
        VelronoApiHelper.getInstance().setDeviceId("d1");
        NegativeFeedbackParam param = new NegativeFeedbackParam(VelronoApplication.instance);
        // The null item is dropped, so content is a JSON array with only the one item.
        param.setItems(Arrays.asList(new NegativeFeedbackParam.Item("9", "r"), null));
        Map<String, String> map = param.getNetRequestGetBundleWithNoCommon();
        String content = "[{\"content\":\"r\",\"pid\":\"9\"}]";
        assertEquals(content, map.get("content"));
        // The signed string runs devid, content, t in that order, then the key string, and t is
        // taken from the map because the builder sets it.
        assertEquals(md5("devid=d1&content=" + content + "&t=" + map.get("t") + "YOUR_SN_MD5_KEY"), map.get("sn"));
        // No login is set, so there is no uid.
        assertFalse(map.containsKey("uid"));

        // Empty content is left out of the map and of the signature; other content signs otherwise.
        Map<String, String> empty = feedback("");
        assertFalse(empty.containsKey("content"));
        assertEquals(md5("devid=d1&t=" + empty.get("t") + "YOUR_SN_MD5_KEY"), empty.get("sn"));
        Map<String, String> other = feedback("x");
        assertNotEquals(other.get("sn"), feedback("y").get("sn"));
    }

    @Test
    public void uidGoesOnlyWithAValidLogin() throws Exception {
        VelronoApplication.userAuthdata = new UserOAuthData(new JSONObject("{\"id\":5,\"verifyCode\":\"\"}"));
        // An empty verifyCode is not a valid login, so uid is left out.
        assertFalse(feedback("c").containsKey("uid"));
        VelronoApplication.userAuthdata = new UserOAuthData(new JSONObject("{\"id\":5,\"verifyCode\":\"v\"}"));
        assertEquals("5", feedback("c").get("uid"));
    }

    @Test
    public void uploadIdAndZkjParamsLeaveOutEmptyValues() throws Exception {
        UploadIdParam upload = new UploadIdParam(VelronoApplication.instance);
        Map<String, String> map = upload.getNetRequestGetBundleWithNoCommon();
        // No device id and no oaid are set, and empty values are left out, so neither key is
        // present.
        assertFalse(map.containsKey("devid") || map.containsKey("oaid"));
        // The nonce is 32 characters long on each build.
        assertEquals(32, map.get("nonce").length());
        // The POST content is absent until setHwInfo provides it.
        assertNull(upload.getNetRequestPostBundle().getString("content"));
        upload.setHwInfo("hw");
        assertEquals("hw", upload.getNetRequestPostBundle().getString("content"));

        // An empty option is left out, and the second argument 1 becomes cd {"result":1}.
        Map<String, String> zkj = new ZKJManager.ZKJUploadParams(VelronoApplication.instance, "", 1).getNetRequestGetBundle();
        assertFalse(zkj.containsKey("option"));
        assertEquals("{\"result\":1}", zkj.get("cd"));
    }

    @Test
    public void goShopUrlFollowsTheConfigResource() {
        assertEquals("http://shop.example/gateway/common/goshop.htm", VelronoConfig.getGoShopUrl());
        // The https switch set to 1 changes only the scheme of the default go-shop URL.
        VelronoApplication.configResource = new Gson().fromJson("{\"switchs\":{\"https\":1}}", ConfigResource.class);
        assertEquals("https://shop.example/gateway/common/goshop.htm", VelronoConfig.getGoShopUrl());
        // A goshopUrl in the general section replaces the default URL whole.
        VelronoApplication.configResource = new Gson().fromJson("{\"general\":{\"goshopUrl\":\"http://g.example/go\"}}", ConfigResource.class);
        assertEquals("http://g.example/go", VelronoConfig.getGoShopUrl());
        assertFalse(VelronoConfig.UA_DEFAULT().isEmpty());
    }
}
