package com.velrono.android.basicarc.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velrono.android.basicarc.model.bean.PageProperty;

/**
 * Base of the app's fragments: a page property that the host fills through {@link #initProperty}.
 */
public class BaseFragment extends Fragment {

    protected PageProperty pageProperty = new PageProperty();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProperty();
    }

    /** Copies what the page should say of itself from its host. */
    protected void initProperty() {
    }

    public String getUUID() {
        return pageProperty.getUuid();
    }

    /** Handles the back key inside the fragment; true when it did. */
    public boolean innerBackPressed() {
        return false;
    }
}
