package com.velrono.android.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment;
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
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.mainContainer);
        setContentView(container);
        if (PrivacyAgreementPresenter.isAgreed(this)) {
            showMain(savedInstanceState);
        } else {
            startActivityForResult(new Intent(this, PrivacyAgreementActivity.class), REQUEST_PRIVACY_AGREEMENT);
        }
    }

    /** Hosts the main screen; after a restart the fragment manager brings it back itself. */
    private void showMain(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContainer, new BrickMainFragment())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVACY_AGREEMENT) {
            if (resultCode == RESULT_OK) {
                showMain(null);
            } else {
                finish();
            }
        }
    }
}
