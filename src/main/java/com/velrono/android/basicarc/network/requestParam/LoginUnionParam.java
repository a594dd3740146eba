/*
 * Sends the partner type, open id and access token in the query of a GET-only request. No
 * current-login fields are sent.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in through a partner account (type: qq, wechat, sina, ...) with its open id and token.
 */
public class LoginUnionParam extends AbstractPhpServerParams {

    private final String type;
    private final String openId;
    private final String accessToken;

    public LoginUnionParam(Context context, String type, String openId, String accessToken) {
        super(context);
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new HashMap<>();
        // The token is sent under the key "oauth_token", not under its field name.
        params.put("type", type);
        params.put("openid", openId);
        params.put("oauth_token", accessToken);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        // Null means there is no body, so the common parameters go into the query only.
        return null;
    }
}
