/*
 * Holds one instance, made when the class loads; getInstance always returns that one.
 */
package com.velrono.android.module.splashad;

/**
 * The splash screen's controller singleton, created at start.
 */
public class SplashController {

    private static final SplashController sInstance = new SplashController();

    public static SplashController getInstance() {
        return sInstance;
    }
}
