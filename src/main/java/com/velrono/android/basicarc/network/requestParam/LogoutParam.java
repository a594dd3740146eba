/*
 * A GET-only request that carries the current login and the common parameters.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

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
        // The login is read when the parameters are built, so it must still be in place then;
        // otherwise an empty map is sent.
        return createLoginBundle();
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
