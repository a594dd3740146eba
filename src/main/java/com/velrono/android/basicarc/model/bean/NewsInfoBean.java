package com.velrono.android.basicarc.model.bean;

/**
 * New message count of the title bar.
 */
public class NewsInfoBean {
}
