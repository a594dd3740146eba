/*
 * Callback contract for how a task ended: onSuccess with its data, onFinish when it is over,
 * onException with a result code and a message.
 */
package com.velrono.android.module.asynctask;

/**
 * Told how a task ended: its result, that it finished, or why it failed.
 */
public interface ITaskListener {
    void onSuccess(Object data);

    void onFinish();

    void onException(int resultCode, String msg);
}
