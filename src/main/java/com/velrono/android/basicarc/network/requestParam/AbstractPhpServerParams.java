/*
 * Base for requests to the PHP servers. It adds a helper that subclasses return as their GET map,
 * so that the app-wide current login is sent with the request.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of a request to the PHP servers.
 */
public abstract class AbstractPhpServerParams extends AbstractRequestParams {

    public AbstractPhpServerParams(Context context) {
        super(context);
    }

    /** The current login as "userid" and "verifyCode"; empty when nobody is logged in. */
    protected Map<String, String> createLoginBundle() {
        Map<String, String> params = new HashMap<>();
        // Both keys are read from the shared application login only after the validity check, so
        // an unset or invalid login sends neither key.
        if (Utils.isUserOAuthValid()) {
            params.put("userid", String.valueOf(VelronoApplication.userAuthdata.id));
            params.put("verifyCode", VelronoApplication.userAuthdata.verifyCode);
        }
        return params;
    }
}
