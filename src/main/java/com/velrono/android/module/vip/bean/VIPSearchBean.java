/*
 * Gson model of the search bar's texts. Any key missing from the JSON makes its getter return
 * null.
 */
package com.velrono.android.module.vip.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The search bar: cycling hints, the input hint and the search link format with __KEYWORD__.
 */
public class VIPSearchBean {

    @SerializedName("hints")
    private List<String> hints;

    @SerializedName("inputHint")
    private String inputHint;

    /**
     * This is the raw string from "searchFormat"; nothing here fills in the keyword.
     */
    @SerializedName("searchFormat")
    private String searchFormat;

    public List<String> getHints() {
        return hints;
    }

    public String getInputHint() {
        return inputHint;
    }

    public String getSearchFormat() {
        return searchFormat;
    }
}
