/*
 * Gson fills content from the JSON key "content"; the field stays null when the key is absent.
 */
package com.velrono.android.basicarc.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One hot word.
 */
public class HotWordsElement {

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
