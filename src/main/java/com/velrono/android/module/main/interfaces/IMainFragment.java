/*
 * Contract for a fragment used as a page of the main screen: it reports sticking through the
 * listener it is given and can scroll smoothly to its stick view.
 */
package com.velrono.android.module.main.interfaces;

import com.velrono.android.basicarc.ui.view.interfaces.OnTabPageStickListener;

/**
 * A fragment shown as the main screen's page.
 */
public interface IMainFragment {

    void setOnPageStickListener(OnTabPageStickListener onPageStickListener);

    void smoothScrollToStickView();
}
