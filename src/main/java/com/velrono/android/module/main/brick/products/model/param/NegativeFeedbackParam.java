/*
 * Builds the query parameters for a product feedback request, sent only through the GET map
 * because the POST bundle is null. The map carries the user id when login is valid, the device id,
 * the optional content, a seconds timestamp "t" and finally "sn", a value computed from those
 * entries. The content is either a raw string passed to setContent or a JSON array text that
 * setItems builds from Item pid/reason pairs. Whichever of the two was called last decides the
 * value.
 */
package com.velrono.android.module.main.brick.products.model.param;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.requestParam.AbstractCommonServerParams;
import com.velrono.android.basicarc.util.CommonDecryptUtil;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NegativeFeedbackParam extends AbstractCommonServerParams {
    /**
     * Passed unchanged to the sn helper together with SN_MD5_KEY each time the GET map is built.
     */
    private static int MAX_SN_COUNT = 120;
    private static String SN_MD5_KEY = "YOUR_SN_MD5_KEY";

    /**
     * Holds either the raw text from setContent or the JSON array text from setItems. When it is
     * null or empty, the "content" entry is left out of the request.
     */
    private String content; //reason, pid

    public NegativeFeedbackParam(Context context) {
        super(context);
        setApi("http://api.example/gateway/app/v1/product/feedback.htm");
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // LinkedHashMap keeps insertion order, so the entries go to the sn helper as uid, devid,
        // content, t.
        LinkedHashMap<String, String> parameter = new LinkedHashMap<>();

        // Stays empty when the login check fails, so the isEmpty test below drops "uid" entirely
        // rather than sending an empty value.
        String uid = "";
        if (Utils.isUserOAuthValid()) {
            uid = String.valueOf(VelronoApplication.userAuthdata.id);
        }

        if (!TextUtils.isEmpty(uid)) {
            parameter.put("uid", uid);
        }

        String devId = VelronoApiHelper.getInstance().getDeviceId();
        // Added without an emptiness check, unlike uid and content.
        parameter.put("devid", devId);

        if (!TextUtils.isEmpty(content)) {
            parameter.put("content", content);
        }

        parameter.put("t", String.valueOf(VelronoUtils.getCurrentTimeSeconds()));

        // Computed after every other entry is in the map, so the result covers all of them but not
        // itself. Any entry added after this line would be left out of it.
        String sn = CommonDecryptUtil.signWithMD5ExcludeEmptyParam(parameter, MAX_SN_COUNT, SN_MD5_KEY);
        parameter.put("sn", sn);

        return parameter;
    }

    public void setItems(List<Item> items) {
        // A null or empty list returns early and leaves any earlier content untouched.
        if (items == null || items.size() == 0) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                // Null items are skipped, so a list made only of nulls yields "[]". For example,
                // items ("p1","bad") and null produce one object whose "content" is "bad" and
                // whose "pid" is "p1".
                if (item != null) {
                    JSONObject object = new JSONObject();
                    object.put("content", item.getReason());
                    object.put("pid", item.getPid());
                    array.put(object);
                }
            }
            // Content is assigned only after the whole array is built. If an exception is thrown,
            // content keeps its previous value.
            content = NBSJSONArrayInstrumentation.toString(array);
        } catch (Exception e) {
        }
    }

    /**
     * One product and the reason attached to it. setItems reads the reason into the "content" key
     * and the pid into the "pid" key.
     */
    public static class Item {
        private String pid;     //商品id
        private String reason;  //负反馈理由

        public Item(String pid, String reason) {
            this.pid = pid;
            this.reason = reason;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
