package com.velrono.android.basicarc.util;

public class VelronoUtils {

    public static long getCurrentTimeSeconds() {
        return TimeUtil.getCurrentTimeSeconds();
    }
}
