/*
 * Groups the parameter classes sent to the gateway servers; it adds nothing to the common
 * parameters it inherits.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;

/**
 * Parameters of a request to the gateway servers.
 */
public abstract class AbstractCommonServerParams extends AbstractRequestParams {

    public AbstractCommonServerParams(Context context) {
        super(context);
    }
}
