/*
 * Plain holder of the ids the OAID SDK answered, with a flag for whether the device supports them.
 * Each field stays false or null until its setter fills it.
 */
package com.velrono.android.module.miitmdid;

/**
 * The device ids that the OAID SDK answered, and whether the device supports them.
 */
public class MiitInfoBean {
    /**
     * False by default, so a bean that was never filled reads as unsupported.
     */
    private boolean mIsSupport;
    private String mOaid;
    private String mVaid;
    private String mAaid;
    private String mUdid;

    public boolean isSupport() {
        return mIsSupport;
    }

    public void setIsSupport(boolean isSupport) {
        mIsSupport = isSupport;
    }

    public String getOaid() {
        return mOaid;
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public String getVaid() {
        return mVaid;
    }

    public void setVaid(String vaid) {
        mVaid = vaid;
    }

    public String getAaid() {
        return mAaid;
    }

    public void setAaid(String aaid) {
        mAaid = aaid;
    }

    public String getUdid() {
        return mUdid;
    }

    public void setUdid(String udid) {
        mUdid = udid;
    }
}
