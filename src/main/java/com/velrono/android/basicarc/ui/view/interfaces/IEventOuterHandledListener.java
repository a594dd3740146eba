package com.velrono.android.basicarc.ui.view.interfaces;

/**
 * Told when an event was handled outside the view that raised it.
 */
public interface IEventOuterHandledListener {
}
