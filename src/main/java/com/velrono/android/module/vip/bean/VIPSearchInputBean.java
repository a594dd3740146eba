/*
 * Gson wrapper that holds the list of input layouts under "items"; the list is null when that key
 * is absent.
 */
package com.velrono.android.module.vip.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The search input layout.
 */
public class VIPSearchInputBean {

    @SerializedName("items")
    private List<VIPSearchInputItemBean> items;

    public List<VIPSearchInputItemBean> getItems() {
        return items;
    }
}
