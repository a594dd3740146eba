/*
 * Caches the brick layout reply under preference keys that start with lme_brick_layout and passes
 * a null content key, so its content is stored under the blank key.
 */
package com.velrono.android.module.resource.manager;

import android.content.Context;

import com.velrono.android.basicarc.network.http.ResponseWrapper;

/**
 * The cached main layout and its last-modified mark.
 */
public class BrickLayoutLmeManager extends ResourceLmeManager {

    public BrickLayoutLmeManager(Context context) {
        super(context, "brick_layout");
    }

    public String getResponseContent(ResponseWrapper response, String abtest) {
        return getResourceResponseContent(response, null, abtest);
    }
}
