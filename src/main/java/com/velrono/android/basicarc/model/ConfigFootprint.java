package com.velrono.android.basicarc.model;

/**
 * Footprint entry of the main screen's config; the main screen shows none here.
 */
public class ConfigFootprint {
}
