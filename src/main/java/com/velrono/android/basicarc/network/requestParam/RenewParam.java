/*
 * A GET-only request whose query carries the current login and the common parameters.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * Renews the verify code of the current login. The current login goes as "userid" and "verifyCode".
 */
public class RenewParam extends AbstractPhpServerParams {

    public RenewParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // The code sent is the one read now from the shared login. If that login is invalid, the
        // query has only the common parameters.
        return createLoginBundle();
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
