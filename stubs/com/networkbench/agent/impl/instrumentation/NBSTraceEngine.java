package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the TingYun APM SDK (not served by any registry): trace calls do nothing.
 */
public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
