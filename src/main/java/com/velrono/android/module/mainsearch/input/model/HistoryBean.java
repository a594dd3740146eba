/*
 * Gson model of the search history block: the JSON keys name and title map to fields of the same
 * name, read only through getters.
 */
package com.velrono.android.module.mainsearch.input.model;

import com.google.gson.annotations.SerializedName;

/**
 * The named place of the search history, with its title.
 */
public class HistoryBean {

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
