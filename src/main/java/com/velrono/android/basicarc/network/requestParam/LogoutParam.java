package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the current user out. The current login goes as "userid" and "verifyCode".
 */
public class LogoutParam extends AbstractPhpServerParams {

    public LogoutParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new HashMap<>();
        if (Utils.isUserOAuthValid()) {
            params.put("userid", String.valueOf(VelronoApplication.userAuthdata.id));
            params.put("verifyCode", VelronoApplication.userAuthdata.verifyCode);
        }
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
