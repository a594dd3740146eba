/*
 * Builds the query of one log entry from the values set through setAction, plus the device id read
 * at build time. There is no POST body.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One access log entry: its action id ("ac"), sub action ("subac"), frequency mark ("freq") and the
 * device id ("devid").
 */
public class SendAccessLogParam extends AbstractCommonServerParams {

    /**
     * Both ids are 0 until setAction is called, and in that case 0 is sent as "ac" and "subac".
     */
    private int mAcId;
    private int mSubAcId;
    private String mFreq;

    public SendAccessLogParam(Context context) {
        super(context);
    }

    public void setAction(int acId, int subAcId, String freq) {
        mAcId = acId;
        mSubAcId = subAcId;
        mFreq = freq;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // The LinkedHashMap keeps "ac", "subac", "freq" and "devid" in that order, and the
        // subclass appends its own values after them.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ac", String.valueOf(mAcId));
        params.put("subac", String.valueOf(mSubAcId));
        if (!TextUtils.isEmpty(mFreq)) {
            params.put("freq", mFreq);
        }
        // The device id is fetched on every build, so one that becomes available later is picked
        // up by the next entry. An empty id is left out.
        String deviceId = VelronoApiHelper.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("devid", deviceId);
        }
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
