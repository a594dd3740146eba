package com.velrono.android.module.secondfloor;

/**
 * Config of the pull-down second floor.
 */
public class ExPullDownConfig {
}
