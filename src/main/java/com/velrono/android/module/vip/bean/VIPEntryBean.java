/*
 * Gson model of one grid entry. A key missing from the JSON leaves its field null, and the getters
 * return the parsed objects unchanged.
 */
package com.velrono.android.module.vip.bean;

import com.google.gson.annotations.SerializedName;
import com.velrono.android.basicarc.model.bean.ImageBean;

import java.util.List;

/**
 * One entry of the grid: name, icon and the links a tap opens.
 */
public class VIPEntryBean {

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private ImageBean icon;

    @SerializedName("actions")
    private List<String> actionList;

    public String getName() {
        return name;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public List<String> getActionList() {
        return actionList;
    }
}
