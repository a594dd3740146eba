/*
 * Static class-loading helper. init or initWithContext must run first, because loadClass uses the
 * class loader of the stored context.
 */
package com.velrono.android.module.dynamic;

import android.content.Context;

/**
 * Loads the app's dynamic classes. This build ships no separate dynamic code, so classes come from
 * the app's own class loader.
 */
public class DynamicLoader {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context instead of the one passed in, so an activity given here is
        // not held.
        sContext = context.getApplicationContext();
    }

    public static void initWithContext(Context context) {
        // Keeps the exact context that was given.
        sContext = context;
    }

    public static Class loadClass(String className) throws ClassNotFoundException {
        return sContext.getClassLoader().loadClass(className);
    }
}
