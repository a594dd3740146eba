package com.fm.openinstall.model;

import android.text.TextUtils;

/**
 * Stand-in for OpenInstall's result data: the channel code and the data bound to the link.
 */
public class AppData {
    public String channel;
    public String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(channel) && TextUtils.isEmpty(data);
    }
}
