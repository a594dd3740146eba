/*
 * Base fragment that fills its page property through an overridable hook in onCreate. When a
 * subclass opts in, it also sets the status bar once the view exists. The page property is created
 * with the fragment, so getUUID never meets a null property.
 */
package com.velrono.android.basicarc.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velrono.android.basicarc.model.bean.PageProperty;
import com.velrono.android.basicarc.util.statusbar.ImmersionBar;

/**
 * Base of the app's fragments: a page property that the host fills through {@link #initProperty}.
 */
public class BaseFragment extends Fragment {

    protected PageProperty pageProperty = new PageProperty();
    protected ImmersionBar mImmersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs on every creation, including re-creation from saved state.
        initProperty();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs only when a subclass returns true from isImmersionBarEnabled. Otherwise
        // mImmersionBar stays null unless a subclass sets it.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    /** Whether the page sets the status bar through {@link #initImmersionBar}. */
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected void initImmersionBar() {
    }

    /** Copies what the page should say of itself from its host. */
    protected void initProperty() {
    }

    public String getUUID() {
        return pageProperty.getUuid();
    }

    /** Handles the back key inside the fragment; true when the host should go on with its own back. */
    public boolean innerBackPressed() {
        // By default the fragment handles nothing here and returns false.
        return false;
    }
}
