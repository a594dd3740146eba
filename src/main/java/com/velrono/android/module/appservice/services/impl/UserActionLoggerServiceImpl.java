package com.velrono.android.module.appservice.services.impl;

/**
 * The user action log service: registered at start; nothing in the app asks it for more.
 */
public class UserActionLoggerServiceImpl {
}
