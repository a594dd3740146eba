package com.velrono.android.basicarc.model.bean;

/**
 * Floating view of the main page.
 */
public class FloatViewBean {
}
