/*
 * Gson fills url from the JSON key "url"; the field stays null when the key is absent.
 */
package com.velrono.android.basicarc.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An image the backend names by its url.
 */
public class ImageBean {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
