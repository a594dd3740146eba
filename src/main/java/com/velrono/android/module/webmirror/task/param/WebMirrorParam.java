/*
 * Request parameters for the web mirror endpoint. The constructor fixes the API, and the GET
 * bundle carries the id taken from the link.
 */
package com.velrono.android.module.webmirror.task.param;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.VelronoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the backend for the web mirror task that a link names by its id.
 */
public class WebMirrorParam extends AbstractRequestParams {

    private final String mId;

    public WebMirrorParam(Context ctx, String id) {
        super(ctx);
        setApi(VelronoConfig.API_WEB_MIRROR_UD);
        mId = id;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> bundle = new HashMap<>();
        // A null or empty id is left out, rather than being sent as an empty value.
        if (!TextUtils.isEmpty(mId)) {
            bundle.put("id", mId);
        }
        return bundle;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        // No post fields are built for this request.
        return null;
    }
}
