package com.velrono.android.basicarc.model.bean;

/**
 * A tab of a tab bar, as the red-point check sees it.
 */
public class CommonTabBean {
}
