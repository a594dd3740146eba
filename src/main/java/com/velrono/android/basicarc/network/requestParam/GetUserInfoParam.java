/*
 * A GET-only request whose query is the current login from createLoginBundle plus the common
 * parameters.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * Asks for the current user's account info. The current login goes as "userid" and "verifyCode".
 */
public class GetUserInfoParam extends AbstractPhpServerParams {

    public GetUserInfoParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // When nobody is logged in this map is empty, and only the common parameters are sent.
        return createLoginBundle();
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
