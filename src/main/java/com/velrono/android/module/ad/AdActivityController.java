package com.velrono.android.module.ad;

/**
 * Controls the activity ads of the main page.
 */
public class AdActivityController {
}
