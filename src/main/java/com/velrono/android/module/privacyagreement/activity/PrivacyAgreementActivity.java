/*
 * Host activity for the privacy agreement: it sets the container layout and adds
 * PrivacyAgreementFragment, which shows the agreement itself.
 */
package com.velrono.android.module.privacyagreement.activity;

import android.os.Bundle;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.privacyagreement.fragment.PrivacyAgreementFragment;

/**
 * Hosts the privacy agreement; its result is RESULT_OK once the agreement is accepted.
 */
public class PrivacyAgreementActivity extends BaseSherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_container);
        // Only on a first creation; after a restart the fragment manager restores the fragment,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root_container, new PrivacyAgreementFragment()).commit();
        }
    }
}
