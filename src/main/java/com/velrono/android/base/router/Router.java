/*
 * Handlers are registered by path and a URL rule is set. open returns false for a null link, for
 * no rule, or for a link the rule rejects. Otherwise it looks up a handler by the link's path and
 * returns what that handler returns.
 */
package com.velrono.android.base.router;

import android.content.Context;
import android.net.Uri;

import com.velrono.android.module.router.IfanliBaseRouteHandler;
import com.velrono.android.module.router.IfanliRouteParam;
import com.velrono.android.module.router.IfanliUrlRule;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's own links: a link that the rule accepts goes to the handler registered for its
 * path.
 */
public class Router {

    private static final Router sInstance = new Router();
    private IfanliUrlRule mRouteUrlRule;
    private final Map<String, IfanliBaseRouteHandler> mHandlers = new HashMap<>();

    public static Router getInstance() {
        return sInstance;
    }

    public void setRouteUrlRule(IfanliUrlRule rule) {
        mRouteUrlRule = rule;
    }

    /**
     * Registering the same path again replaces the earlier handler.
     */
    public void registerHandler(String path, IfanliBaseRouteHandler handler) {
        mHandlers.put(path, handler);
    }

    /** True when a handler took the link. */
    public boolean open(Context context, Uri uri, IfanliRouteParam param, RouteCallback callback) {
        // With no rule set yet, every link is refused, so setRouteUrlRule must be called before
        // open.
        if (uri == null || mRouteUrlRule == null || !mRouteUrlRule.accept(uri)) {
            return false;
        }
        // The path must match exactly: "/a/" and "/a" are different keys, and a path with no
        // handler gives false.
        IfanliBaseRouteHandler handler = mHandlers.get(uri.getPath());
        return handler != null && handler.handle(context, uri, param, callback);
    }
}
