/*
 * Request parameters for the main layout API. The GET query carries only "ab", the groups string
 * AbTestManager returns for the layout API, and no POST body is built.
 */
package com.velrono.android.module.main.brick.model.params;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractPhpServerParams;
import com.velrono.android.module.abtest.manager.AbTestManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of the main layout request: the A/B test groups ("ab") of the layout API. lastAbtest
 * is the groups string it was last sent with.
 */
public class MainLayoutParams extends AbstractPhpServerParams {

    public static String lastAbtest;

    public MainLayoutParams(Context context) {
        super(context);
        // The request url has a scheme, while the group lookup below uses host and path without
        // one, the form that managed API urls take.
        setApi("http://portal.example/gateway/public/main/layout.htm");
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new LinkedHashMap<>();
        // The groups are read when the bundle is built, so a request picks up the groups current
        // at that moment.
        params.put("ab", AbTestManager.getsInstance().getAbtest("gw.example/gateway/public/main/layout.htm"));
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        // No POST body is built for this request.
        return null;
    }
}
