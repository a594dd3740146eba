/*
 * Gson model of a hot words group: a name, a title and a list of HotWordsElement, each mapped from
 * the JSON key of the same name.
 */
package com.velrono.android.module.mainsearch.input.model;

import com.google.gson.annotations.SerializedName;
import com.velrono.android.basicarc.model.bean.HotWordsElement;

import java.util.List;

/**
 * A named group of hot words with its title.
 */
public class HotWordsBean {

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;

    @SerializedName("list")
    private List<HotWordsElement> list;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null when the JSON has no list key, because Gson leaves missing fields unset.
     */
    public List<HotWordsElement> getList() {
        return list;
    }
}
