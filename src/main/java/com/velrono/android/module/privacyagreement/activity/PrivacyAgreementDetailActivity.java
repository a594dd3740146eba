/*
 * Shows a bundled HTML page in a WebView under a title bar whose left button goes back. onCreate
 * takes the title and the page from getTitleRes and getPageUrl, so a subclass that overrides both
 * shows another asset page with the same layout and back handling.
 */
package com.velrono.android.module.privacyagreement.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.lib.R;

/**
 * Shows the full privacy agreement from the app's assets.
 */
public class PrivacyAgreementDetailActivity extends BaseSherlockActivity {

    public static final String HTML_PRIVACY_AGREEMENT_DETAIL = "file:///android_asset/privacyAgreement/privacy_agreement_detail.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_agreement_detail);
        setTitlebar(getString(getTitleRes()), getResources().getDrawable(R.drawable.icon_back), null);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(getPageUrl());
    }

    protected int getTitleRes() {
        return R.string.privacy_agreement_title;
    }

    protected String getPageUrl() {
        return HTML_PRIVACY_AGREEMENT_DETAIL;
    }

    @Override
    protected void handleTitleBarEvent(int eventId) {
        // Only the left title-bar button is handled; any other event id does nothing.
        if (eventId == TITLE_BAR_LEFT) {
            onBackBtnClick();
        }
    }
}
