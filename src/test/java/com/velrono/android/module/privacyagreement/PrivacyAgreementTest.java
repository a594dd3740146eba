/*
 * Checks the privacy agreement screen. It loads the policy page, agreeing stores consent and
 * finishes with RESULT_OK, and disagreeing opens a second dialog whose quit finishes with
 * RESULT_CANCELED without storing consent. The tip text's two links open the two detail pages.
 * MainActivity starts the agreement screen until consent is stored through
 * PrivacyAgreementPresenter, and other test classes save that consent first for the same reason.
 */
package com.velrono.android.module.privacyagreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrono.android.lib.R;
import com.velrono.android.module.main.MainActivity;
import com.velrono.android.module.privacyagreement.activity.PrivacyAgreementActivity;
import com.velrono.android.module.privacyagreement.activity.PrivacyAgreementDetailActivity;
import com.velrono.android.module.privacyagreement.activity.RegisterAgreementActivity;
import com.velrono.android.module.privacyagreement.fragment.PrivacyAgreementFragment;
import com.velrono.android.module.privacyagreement.presenter.PrivacyAgreementPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {

    /**
     * The activity is built through its full lifecycle, and the web view must have loaded the
     * fragment's policy URL; every test here starts from that state.
     */
    private static Activity agreement() {
        Activity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        assertEquals(PrivacyAgreementFragment.HTML_PRIVACY_AGREEMENT,
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        return activity;
    }

    @Test
    public void agreeStoresTheConsentAndClosesWithOk() {
        Activity activity = agreement();
        activity.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrivacyAgreementPresenter.isAgreed(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeAsksAgainAndItsQuitClosesCanceled() {
        Activity activity = agreement();
        // Disagreeing does not finish the activity. It shows a dialog, and only that dialog's quit
        // button ends the screen.
        activity.findViewById(R.id.tv_disagree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.quit).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Quitting must leave consent unstored, so the next launch of MainActivity asks again.
        assertFalse(PrivacyAgreementPresenter.isAgreed(activity));
    }

    @Test
    public void theTipLinksOpenTheTwoAgreementPages() {
        Activity activity = agreement();
        TextView tip = activity.findViewById(R.id.tv_privacy_agreement_tip);
        Spanned text = (Spanned) tip.getText();
        // The test takes the first clickable span as the policy link and the second as the
        // register agreement link.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The text under the first span is matched exactly, so editing the tip string moves or
        // breaks this check.
        assertEquals("《松鼠会员店隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(tip);
        assertEquals(PrivacyAgreementDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(tip);
        // The intent started by the second link is reused to build the register page, whose web
        // view must load HTML_REGISTER_AGREEMENT.
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterAgreementActivity.class.getName(), register.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(RegisterAgreementActivity.class, register).setup().get();
        assertEquals(RegisterAgreementActivity.HTML_REGISTER_AGREEMENT,
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void mainActivityWaitsForTheAgreement() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored consent, setup of MainActivity starts the agreement screen.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), asked.getComponent().getClassName());
        // The same request is answered twice. RESULT_OK leaves MainActivity running, and
        // RESULT_CANCELED finishes it.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());

        // Once consent is saved, a new MainActivity starts nothing, so the agreement screen
        // appears only while consent is missing.
        PrivacyAgreementPresenter.saveAgreed(RuntimeEnvironment.getApplication());
        MainActivity agreed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(agreed).getNextStartedActivity());
    }
}
