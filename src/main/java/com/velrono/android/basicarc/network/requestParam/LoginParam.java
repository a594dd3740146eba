/*
 * Puts the user name and password in the GET map and sends no POST body. It extends the base class
 * directly, so it belongs to neither the gateway group nor the PHP group.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Logging in with a user name and password.
 */
public class LoginParam extends AbstractRequestParams {

    private final String mUserName;
    private final String mPassword;

    public LoginParam(Context ctx, String userName, String password) {
        super(ctx);
        mUserName = userName;
        mPassword = password;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // Both keys are always present, even when their values are null.
        Map<String, String> bundle = new HashMap<>();
        bundle.put("username", mUserName);
        bundle.put("password", mPassword);
        return bundle;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
