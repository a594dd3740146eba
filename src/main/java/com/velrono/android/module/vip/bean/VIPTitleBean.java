/*
 * Gson model of the title, holding its image and the action links under "actions"; either stays
 * null when its key is absent.
 */
package com.velrono.android.module.vip.bean;

import com.google.gson.annotations.SerializedName;
import com.velrono.android.basicarc.model.bean.ImageBean;

import java.util.List;

/**
 * The title image and the links a tap on it opens.
 */
public class VIPTitleBean {

    @SerializedName("image")
    private ImageBean image;

    @SerializedName("actions")
    private List<String> actions;

    public ImageBean getImage() {
        return image;
    }

    public List<String> getActions() {
        return actions;
    }
}
