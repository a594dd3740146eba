/*
 * Sends the new user name and password in the GET map of a PHP server request, with no current
 * login and no POST body.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a new user with a user name and password.
 */
public class UserRegisterParam extends AbstractPhpServerParams {

    private final String userName;
    private final String password;

    public UserRegisterParam(Context context, String userName, String password) {
        super(context);
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // This is a HashMap, so the two keys may come out in either order, ahead of the common
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
