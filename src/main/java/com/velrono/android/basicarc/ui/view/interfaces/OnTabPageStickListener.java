package com.velrono.android.basicarc.ui.view.interfaces;

/**
 * Told when a tab page sticks to the top.
 */
public interface OnTabPageStickListener {
}
