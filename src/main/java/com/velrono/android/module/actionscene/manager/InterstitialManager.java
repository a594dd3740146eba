/*
 * Eager singleton: the one instance is built when the class loads, and getInstance returns it
 * without locking.
 */
package com.velrono.android.module.actionscene.manager;

/**
 * The interstitial scene manager singleton, created at start.
 */
public class InterstitialManager {

    private static final InterstitialManager sInstance = new InterstitialManager();

    public static InterstitialManager getInstance() {
        return sInstance;
    }
}
