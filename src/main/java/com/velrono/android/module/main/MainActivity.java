package com.velrono.android.module.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velrono.android.base.router.Router;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.VelronoConfig;

/**
 * The launcher screen.
 */
public class MainActivity extends BaseSherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        openSchemeIntent(getIntent());
    }

    /** An incoming flvippro:// link goes to the router. */
    private void openSchemeIntent(Intent intent) {
        Uri uri = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null
                && VelronoConfig.VELRONO_SCHEME.equals(uri.getScheme())) {
            Router.getInstance().open(this, uri, null, null);
        }
    }
}
