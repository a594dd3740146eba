/*
 * Callers pass the container through setVideoContainer; what is done with it is up to each
 * implementer.
 */
package com.velrono.android.basicarc.interfaces;

import android.view.ViewGroup;

/**
 * A fragment that can play the main page's video in a container it is given.
 */
public interface PanoFragmentCallback {

    void setVideoContainer(ViewGroup videoContainer);
}
