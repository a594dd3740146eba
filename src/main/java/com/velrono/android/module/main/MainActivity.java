package com.velrono.android.module.main;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;

/**
 * The launcher screen.
 */
public class MainActivity extends BaseSherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
