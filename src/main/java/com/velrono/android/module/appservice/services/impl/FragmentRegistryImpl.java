package com.velrono.android.module.appservice.services.impl;

/**
 * The fragment service: registered at start; nothing in the app asks it for more.
 */
public class FragmentRegistryImpl {
}
