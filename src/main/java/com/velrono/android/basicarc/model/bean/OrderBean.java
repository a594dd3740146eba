/*
 * Holds one order's id and shop name, read from JSON.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's orders.
 */
public class OrderBean {

    public final String orderId;
    public final String shopName;

    public OrderBean(JSONObject json) throws JSONException {
        // getString throws JSONException when order_id is missing, while a missing shop_name only
        // becomes an empty string; extractFromJsonArray declares that exception.
        orderId = json.getString("order_id");
        shopName = json.optString("shop_name");
    }

    public static ArrayList<OrderBean> extractFromJsonArray(JSONArray array) throws JSONException {
        return JsonParser.toList(array, OrderBean::new);
    }
}
