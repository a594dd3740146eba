package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the TingYun APM SDK (not served by any registry): passes on to the real Android call.
 */
public class NBSJSONArrayInstrumentation {
    public static String toString(Object array) {
        return array.toString();
    }
}
