/*
 * Background task that sends one access log entry. The constructor stamps the action ids and the
 * frequency onto the given parameter object, and getContent sends that object through VelronoApi.
 */
package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.SendAccessLogParam;
import com.velrono.android.basicarc.ui.activity.task.FLTask;

/**
 * Sends one access log entry to the server, off the main thread.
 */
public class AccessLogTask extends FLTask<Void> {

    private final SendAccessLogParam mParam;

    public AccessLogTask(Context context, int acId, int subAcId, String freq, SendAccessLogParam param) {
        super(context, null);
        mParam = param;
        // Changes the caller's param in place, so one param object shared by two tasks would carry
        // whichever action was set last.
        mParam.setAction(acId, subAcId, freq);
    }

    @Override
    protected Void getContent() throws HttpException {
        VelronoApi.getInstance(ctx).sendAccessLog(mParam);
        // Void task: whatever sendAccessLog answers is not kept.
        return null;
    }
}
