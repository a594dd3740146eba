package com.velrono.android.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.module.privacyagreement.activity.PrivacyAgreementActivity;
import com.velrono.android.module.privacyagreement.presenter.PrivacyAgreementPresenter;

/**
 * The launcher screen.
 */
public class MainActivity extends BaseSherlockActivity {

    private static final int REQUEST_PRIVACY_AGREEMENT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        if (PrivacyAgreementPresenter.isAgreed(this)) {
            onPrivacyAgreed();
        } else {
            startActivityForResult(new Intent(this, PrivacyAgreementActivity.class), REQUEST_PRIVACY_AGREEMENT);
        }
    }

    /** The start that waits for the privacy agreement. */
    private void onPrivacyAgreed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVACY_AGREEMENT) {
            if (resultCode == RESULT_OK) {
                onPrivacyAgreed();
            } else {
                finish();
            }
        }
    }
}
