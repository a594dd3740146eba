/*
 * tryToStart only sets the sStarted flag, and repeated calls leave it true.
 */
package com.velrono.android.basicarc.manager;

/**
 * The TingYun APM agent. Its trace calls go to the NBS stand-ins in stubs/, which need no start.
 */
public class TingYun {

    public static class TingYunHelper {

        private static boolean sStarted;

        public static void tryToStart() {
            sStarted = true;
        }
    }
}
