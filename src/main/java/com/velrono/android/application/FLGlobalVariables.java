package com.velrono.android.application;

/**
 * App-wide state flags.
 */
public class FLGlobalVariables {

    /** True while the user is in the main module. */
    public static boolean isInMainModule = false;
}
