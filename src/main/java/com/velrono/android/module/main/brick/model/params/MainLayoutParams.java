package com.velrono.android.module.main.brick.model.params;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractPhpServerParams;

import java.util.Map;

/**
 * Parameters of the main layout request; lastAbtest is the A/B test groups string it was last sent with.
 */
public class MainLayoutParams extends AbstractPhpServerParams {

    public static String lastAbtest;

    public MainLayoutParams(Context context) {
        super(context);
        setApi("http://portal.example/gateway/public/main/layout.htm");
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        return null;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
