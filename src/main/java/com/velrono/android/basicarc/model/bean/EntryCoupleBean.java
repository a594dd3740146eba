package com.velrono.android.basicarc.model.bean;

/**
 * Entry pair of the title bar's message button.
 */
public class EntryCoupleBean {
}
