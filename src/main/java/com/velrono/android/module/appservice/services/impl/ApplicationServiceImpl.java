package com.velrono.android.module.appservice.services.impl;

/**
 * The application service: registered at start; nothing in the app asks it for more.
 */
public class ApplicationServiceImpl {
}
