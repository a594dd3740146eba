/*
 * Holds only the callback contract that reports a category toggle click, together with an
 * IEventOuterHandledListener.
 */
package com.velrono.android.module.main.brick;

import com.velrono.android.basicarc.ui.view.interfaces.IEventOuterHandledListener;

/**
 * Category pager of the main page; only its category toggle callback is used here.
 */
public class BrickMainPagerFragment {

    public interface OnCategoryToggleListener {

        void onCategoryToggleClick(IEventOuterHandledListener listener);
    }
}
