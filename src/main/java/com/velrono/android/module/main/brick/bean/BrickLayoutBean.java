/*
 * Gson model of the main layout response; only vipMain is mapped, and Gson skips the response's
 * other keys.
 */
package com.velrono.android.module.main.brick.bean;

import com.google.gson.annotations.SerializedName;
import com.velrono.android.module.vip.bean.VIPMainBean;

/**
 * The main layout; the main screen shows its VIP part.
 */
public class BrickLayoutBean {

    @SerializedName("vipMain")
    private VIPMainBean vipMain;

    /**
     * Null when the response has no vipMain key.
     */
    public VIPMainBean getVipMain() {
        return vipMain;
    }
}
