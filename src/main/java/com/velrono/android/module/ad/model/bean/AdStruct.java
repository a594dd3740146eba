package com.velrono.android.module.ad.model.bean;

/**
 * An ad of the main page.
 */
public class AdStruct {
}
