package com.velrono.android.module.main.brick.model.params;

/**
 * Parameters of the main layout request; lastAbtest is the A/B test groups string it was last sent with.
 */
public class MainLayoutParams {

    public static String lastAbtest;
}
