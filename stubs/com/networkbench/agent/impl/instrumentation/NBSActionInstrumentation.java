package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the TingYun APM SDK (not served by any registry): trace calls do nothing.
 */
public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
