package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the TingYun APM SDK (not served by any registry): trace calls do nothing.
 */
public class NBSAppInstrumentation {
    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartEndIns() {
    }
}
