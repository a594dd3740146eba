package com.velrono.android.module.main;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment;

/**
 * The launcher screen.
 */
public class MainActivity extends BaseSherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.mainContainer);
        setContentView(container);
        showMain(savedInstanceState);
    }

    /** Hosts the main screen; after a restart the fragment manager brings it back itself. */
    private void showMain(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContainer, new BrickMainFragment())
                    .commit();
        }
    }
}
