/*
 * Gson model that ties the title, search bar and entry grid together. Each part is parsed by its
 * own bean and stays null when its key is absent from the JSON.
 */
package com.velrono.android.module.vip.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The VIP part of the main layout: title, search bar and entry grid.
 */
public class VIPMainBean {

    @SerializedName("title")
    private VIPTitleBean titleBean;

    @SerializedName("search")
    private VIPSearchBean searchBean;

    @SerializedName("entries")
    private List<VIPEntryBean> entryBeanList;

    public VIPTitleBean getTitleBean() {
        return titleBean;
    }

    public VIPSearchBean getVIPSearchBean() {
        return searchBean;
    }

    public List<VIPEntryBean> getEntryBeanList() {
        return entryBeanList;
    }
}
