/*
 * Background task that uploads the UploadIdParam it was given through VelronoApi and returns the
 * server's answer as a string.
 */
package com.velrono.android.module.miitmdid;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.ui.activity.task.FLTask;

/**
 * Uploads the device's ids (oaid, imei, device info) to the server, off the main thread.
 */
public class SyncInfoTask extends FLTask<String> {

    private final UploadIdParam mParam;

    public SyncInfoTask(Context context, UploadIdParam param) {
        // Built with a null adapter; this class hands the result string to no caller.
        super(context, null);
        mParam = param;
    }

    @Override
    protected String getContent() throws HttpException {
        return VelronoApi.getInstance(ctx).uploadSyncInfo(mParam);
    }
}
