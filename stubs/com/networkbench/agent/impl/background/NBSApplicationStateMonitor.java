package com.networkbench.agent.impl.background;

/**
 * Stand-in for the TingYun APM SDK (not served by any registry): trace calls do nothing.
 */
public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
