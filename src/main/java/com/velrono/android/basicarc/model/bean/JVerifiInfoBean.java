/*
 * Fields are set only by the constructor and read through getters, so an instance never changes
 * after it is built.
 */
package com.velrono.android.basicarc.model.bean;

/**
 * A failed JVerification init: its result code, message and time (seconds); stored as JSON.
 */
public class JVerifiInfoBean {
    private int code;
    private String content;
    /**
     * Kept exactly as the caller passes it; nothing here converts or checks the unit.
     */
    private long time;

    public JVerifiInfoBean(int code, String content, long time) {
        this.code = code;
        this.content = content;
        this.time = time;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
