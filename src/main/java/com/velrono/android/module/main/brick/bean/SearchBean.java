package com.velrono.android.module.main.brick.bean;

/**
 * Search bar of the main page.
 */
public class SearchBean {
}
