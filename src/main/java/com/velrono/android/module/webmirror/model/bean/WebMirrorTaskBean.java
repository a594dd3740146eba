/*
 * Gson model of a web mirror task. Its page list is null when "pages" is absent, which
 * WebMirrorManager treats as having no task.
 */
package com.velrono.android.module.webmirror.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A web mirror task: the pages to fetch.
 */
public class WebMirrorTaskBean {

    @SerializedName("pages")
    private List<String> mPages;

    public List<String> getPages() {
        return mPages;
    }
}
