/*
 * Gson model of keyword suggestions. A row's text is getResult().get(i).get(0), and an empty row
 * carries no text.
 */
package com.velrono.android.module.vip.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Suggestions for a keyword: each row's first string is the suggested text.
 */
public class VIPSearchSuggestionBean {

    @SerializedName("result")
    private List<List<String>> result;

    public List<List<String>> getResult() {
        return result;
    }
}
