/*
 * Route handlers are entered through handle, which only forwards to handleInternal, so subclasses
 * put their work there and may report a result with notifyCallback.
 */
package com.velrono.android.module.router;

import android.content.Context;
import android.net.Uri;

import com.velrono.android.base.router.RouteCallback;

/**
 * Base of the handlers that the router hands links to.
 */
public abstract class IfanliBaseRouteHandler {

    public boolean handle(Context context, Uri uri, IfanliRouteParam param, RouteCallback callback) {
        return handleInternal(context, uri, param, callback);
    }

    /** True when the link was handled. */
    protected abstract boolean handleInternal(Context context, Uri uri, IfanliRouteParam param, RouteCallback callback);

    /** Hands the link's cb and cd, and the content, to the callback. */
    protected void notifyCallback(String cb, String cd, String content, RouteCallback callback) {
        // A null callback means no result is wanted, so the result is dropped.
        if (callback != null) {
            callback.onRouteResult(cb, cd, content);
        }
    }
}
