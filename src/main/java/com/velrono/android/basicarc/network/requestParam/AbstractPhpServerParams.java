package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;

/**
 * Parameters of a request to the PHP servers.
 */
public abstract class AbstractPhpServerParams extends AbstractRequestParams {

    public AbstractPhpServerParams(Context context) {
        super(context);
    }
}
