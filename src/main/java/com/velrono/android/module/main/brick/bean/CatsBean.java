package com.velrono.android.module.main.brick.bean;

/**
 * Categories of the main page.
 */
public class CatsBean {
}
