/*
 * Sends the partner type in the query and the open id, phone number and SMS code in the POST body,
 * and both get the common parameters.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number, checked by its SMS code, to a partner account sign-in.
 */
public class BindUnionParam extends AbstractPhpServerParams {

    private final String type;
    private final String openId;
    private final String mobile;
    private final String code;

    public BindUnionParam(Context context, String type, String openId, String mobile, String code) {
        super(context);
        this.type = type;
        this.openId = openId;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // Only the type goes in the query; the current login from createLoginBundle is not sent
        // with this request.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        // Values are stored as given, nulls included, because the constructor does not check them.
        Bundle bundle = new Bundle();
        bundle.putString("openid", openId);
        bundle.putString("mobile", mobile);
        bundle.putString("code", code);
        return bundle;
    }
}
