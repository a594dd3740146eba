package com.velrono.android.basicarc.model.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop visit the user made through the app, as the server tracked it.
 */
public class JumpRecordBean {

    public final String shopName;
    public final String time;

    public JumpRecordBean(JSONObject json) {
        shopName = json.optString("shop_name");
        time = json.optString("time");
    }

    public static ArrayList<JumpRecordBean> extractFromJsonArray(JSONArray array) throws JSONException {
        ArrayList<JumpRecordBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new JumpRecordBean(array.getJSONObject(i)));
        }
        return list;
    }
}
