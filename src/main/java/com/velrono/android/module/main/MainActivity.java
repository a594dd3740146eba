/*
 * Launcher activity. It sets a bare FrameLayout container, then checks the privacy agreement. If
 * it was accepted earlier, the main screen starts at once. Otherwise PrivacyAgreementActivity
 * opens for a result, and the launcher goes on only on RESULT_OK and finishes on anything else.
 * Going on adds BrickMainFragment, sets VelronoApplication.mainFlag, handles OpenInstall links and
 * sends an incoming scheme link to Router. While mainFlag is set, each resume marks the main
 * module as in front and tells AbTestManager that the efficient point was reached; pause clears
 * the mark.
 */
package com.velrono.android.module.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.velrono.android.application.FLGlobalVariables;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.router.Router;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;
import com.velrono.android.module.abtest.manager.AbTestManager;
import com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment;
import com.velrono.android.module.privacyagreement.activity.PrivacyAgreementActivity;
import com.velrono.android.module.privacyagreement.presenter.PrivacyAgreementPresenter;
import com.velrono.android.module.scenerecorver.openinstall.OpenInstallManager;

/**
 * The launcher screen.
 */
public class MainActivity extends BaseSherlockActivity {

    /**
     * Request code checked in onActivityResult to pick out the agreement's result.
     */
    private static final int REQUEST_PRIVACY_AGREEMENT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id lets the main fragment be added to this container and found in it again.
        container.setId(R.id.mainContainer);
        setContentView(container);
        if (PrivacyAgreementPresenter.isAgreed(this)) {
            // The saved state is passed on so that a restart does not add a second main fragment.
            onPrivacyAgreed(savedInstanceState);
        } else {
            startActivityForResult(new Intent(this, PrivacyAgreementActivity.class), REQUEST_PRIVACY_AGREEMENT);
        }
    }

    /** The start that waits for the privacy agreement. */
    private void onPrivacyAgreed(Bundle savedInstanceState) {
        showMain(savedInstanceState);
        // Both handlers read the launch intent; OpenInstall runs before the scheme link is opened.
        handleOpenInstall(getIntent());
        openSchemeIntent(getIntent());
    }

    /** Hosts the main screen; after a restart the fragment manager brings it back itself. */
    private void showMain(Bundle savedInstanceState) {
        VelronoApplication.mainFlag = true;
        // With saved state the fragment manager restores the fragment itself, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContainer, new BrickMainFragment())
                    .commit();
        }
    }

    /**
     * The main screen in front is the A/B test groups' efficient point: coming back to it lets the
     * pending groups apply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while mainFlag is unset, for example while the privacy agreement is still
        // pending.
        if (VelronoApplication.mainFlag) {
            FLGlobalVariables.isInMainModule = true;
            AbTestManager.getsInstance().backToEfficientPoint();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, even when onResume did not set it.
        FLGlobalVariables.isInMainModule = false;
    }

    /** The main screen handles the back key first, e.g. to leave its search state. */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // Default back handling runs when the container holds no fragment, the fragment is not a
        // BaseFragment, or innerBackPressed returns true; false means the fragment used the key
        // itself.
        if (!(fragment instanceof BaseFragment) || ((BaseFragment) fragment).innerBackPressed()) {
            super.onBackPressed();
        }
    }

    /** An incoming flvippro:// link goes to the router. */
    private void openSchemeIntent(Intent intent) {
        Uri uri = intent.getData();
        // Needs ACTION_VIEW, a data uri and the app's own scheme; any other intent is ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null
                && VelronoConfig.VELRONO_SCHEME.equals(uri.getScheme())) {
            Router.getInstance().open(this, uri, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVACY_AGREEMENT) {
            if (resultCode == RESULT_OK) {
                // Null saved state, because no main fragment was added in this case.
                onPrivacyAgreed(null);
            } else {
                // Any result other than RESULT_OK, a cancel included, closes the launcher.
                finish();
            }
        }
    }

    /**
     * OpenInstall's wake-up link (cd14wx) or, until it has been handled, the link that led to the
     * install: the link that comes back is opened.
     */
    private void handleOpenInstall(Intent intent) {
        final OpenInstallManager manager = OpenInstallManager.getInstance();
        // A wake-up link in the intent comes first; the install link is asked for only when there
        // is none and the install has not yet been handled.
        if (manager.canHandleIntent(intent)) {
            manager.handleIntent(intent, new OpenLinkListener(false));
        } else if (!manager.hasInstallHandled()) {
            manager.handleInstall(new OpenLinkListener(true));
        }
    }

    private class OpenLinkListener implements OpenInstallManager.OnResultListener {
        /**
         * True for the install lookup, which is marked done on both success and error so it is not
         * asked again; false for a wake-up link, which sets no mark.
         */
        private final boolean mInstall;

        OpenLinkListener(boolean install) {
            mInstall = install;
        }

        @Override
        public void onError(int code, String msg) {
            if (mInstall) {
                OpenInstallManager.getInstance().setGetInstallDone();
            }
        }

        @Override
        public void onSuccess(OpenInstallManager.ResultData resultData) {
            // The returned link is opened through the app's scheme handler in both cases.
            Utils.openVelronoScheme(MainActivity.this, resultData.link);
            if (mInstall) {
                OpenInstallManager.getInstance().setGetInstallDone();
            }
        }
    }
}
