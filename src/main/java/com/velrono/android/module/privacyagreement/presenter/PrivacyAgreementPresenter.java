/*
 * Turns the agreement page's button clicks into view calls and keeps the consent as a boolean
 * preference under one key. Agreeing saves the flag before closing the page with success, so
 * isAgreed already reads true when the opener gets the result; disagreeing saves nothing and only
 * asks again.
 */
package com.velrono.android.module.privacyagreement.presenter;

import android.content.Context;

import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.module.privacyagreement.interfaces.PrivacyAgreementContract;

/**
 * Agree stores the consent and closes the page with success; disagree asks once more.
 */
public class PrivacyAgreementPresenter implements PrivacyAgreementContract.Presenter {

    private static final String KEY_PRIVACY_AGREED = "key_privacy_agreement_agreed";

    private final Context mContext;
    private final PrivacyAgreementContract.View mView;

    public PrivacyAgreementPresenter(Context context, PrivacyAgreementContract.View view) {
        mContext = context;
        mView = view;
    }

    /** True once the user has accepted the privacy agreement. */
    public static boolean isAgreed(Context context) {
        // False until saveAgreed has run once; nothing here ever sets the flag back to false.
        return VelronoPerference.getBoolean(context, KEY_PRIVACY_AGREED, false);
    }

    /** Stores the user's consent. */
    public static void saveAgreed(Context context) {
        VelronoPerference.saveBoolean(context, KEY_PRIVACY_AGREED, true);
    }

    @Override
    public void onAgreeBtnClick() {
        saveAgreed(mContext);
        mView.closePage(true);
    }

    @Override
    public void onDisagreeBtnClick() {
        mView.showRationale2();
    }
}
