package com.velrono.android.module.appservice.services.impl;

/**
 * The activity service: registered at start; nothing in the app asks it for more.
 */
public class ActivityRegistryImpl {
}
