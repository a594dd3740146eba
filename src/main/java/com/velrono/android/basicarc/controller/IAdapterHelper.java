/*
 * A caller can subclass this anonymously and override only requestSuccess or requestError; a
 * callback that is not overridden drops its outcome.
 */
package com.velrono.android.basicarc.controller;

/**
 * An IAdapter whose callbacks do nothing; override the ones you need.
 */
public class IAdapterHelper<T> implements AbstractController.IAdapter<T> {

    @Override
    public void requestSuccess(T result) {
    }

    @Override
    public void requestError(int status, String message) {
    }
}
