/*
 * Builds the GET query of a resource request: key first, then ab, in that order because of the
 * LinkedHashMap; there is no POST body.
 */
package com.velrono.android.module.resource.model.provider.requestparam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractCommonServerParams;
import com.velrono.android.module.abtest.manager.AbTestManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of the resource request: the resource's key and the A/B test groups ("ab") of the
 * resource API. lastAbtest is the groups string it was last sent with.
 */
public class GetResourceParam extends AbstractCommonServerParams {

    /**
     * Static and public, so shared by every request; nothing in this class writes it.
     */
    public static String lastAbtest;

    private final String mKey;

    public GetResourceParam(Context context, String key) {
        super(context);
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("key", mKey);
        // The groups are looked up for the resource API's URL, not for this request's key, so
        // every key gets the same ab value.
        params.put("ab", AbTestManager.getsInstance().getAbtest("http://gw.example/gateway/public/resource.htm"));
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
