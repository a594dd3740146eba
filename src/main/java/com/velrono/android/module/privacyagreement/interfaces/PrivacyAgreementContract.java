/*
 * Pairs the agreement page's view with its presenter: the presenter takes the two button clicks
 * and answers by closing the page or by asking once more.
 */
package com.velrono.android.module.privacyagreement.interfaces;

/**
 * The privacy agreement page and its presenter.
 */
public interface PrivacyAgreementContract {

    interface View {
        /** Closes the page: RESULT_OK when the agreement was accepted. */
        void closePage(boolean success);

        /** Asks once more, after a refusal, with only quit or agree. */
        void showRationale2();
    }

    interface Presenter {
        void onAgreeBtnClick();

        void onDisagreeBtnClick();
    }
}
