/*
 * Declares only a callback interface for tab state; the class itself has no members.
 */
package com.velrono.android.basicarc.ui.view;

/**
 * Tab bar over several pages; only its state callback is used here.
 */
public class MultiPagerTabView {

    public interface OnTabStateInterface {

        boolean shouldTabRocketState();

        void onTabStateChange(int state);
    }
}
