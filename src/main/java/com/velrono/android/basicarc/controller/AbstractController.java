/*
 * Holds only the IAdapter callback interface: requestSuccess gets the result, requestError a
 * status code and message.
 */
package com.velrono.android.basicarc.controller;

/**
 * Base of the app's controllers; IAdapter receives a task's outcome on the main thread.
 */
public abstract class AbstractController {

    public interface IAdapter<T> {
        void requestSuccess(T result);

        void requestError(int status, String message);
    }
}
