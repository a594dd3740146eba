package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

/**
 * Stand-in for the TingYun APM SDK (not served by any registry): passes on to the real Android call.
 */
public class NBSWebViewClient extends WebViewClient {
}
