package com.velrono.android.basicarc.util;

public class TimeUtil {

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
