package com.velrono.android.module.main.brick.bean;

/**
 * Background view of the main page.
 */
public class ViewBean {
}
