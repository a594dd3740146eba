/*
 * Reuses the privacy agreement page's layout, WebView and back handling, changing only the title
 * and the asset page that the parent's onCreate reads through the two overridden hooks.
 */
package com.velrono.android.module.privacyagreement.activity;

import com.velrono.android.lib.R;

/**
 * Shows the user registration agreement from the app's assets.
 */
public class RegisterAgreementActivity extends PrivacyAgreementDetailActivity {

    public static final String HTML_REGISTER_AGREEMENT = "file:///android_asset/privacyAgreement/register_agreement.html";

    @Override
    protected int getTitleRes() {
        return R.string.register_agreement_title;
    }

    @Override
    protected String getPageUrl() {
        return HTML_REGISTER_AGREEMENT;
    }
}
