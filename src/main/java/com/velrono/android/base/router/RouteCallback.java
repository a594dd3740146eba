/*
 * Interface a route handler calls to report back for a link it handled.
 */
package com.velrono.android.base.router;

/**
 * Answer of a handled link: the link's cb and cd, and what the handler produced (null for none).
 */
public interface RouteCallback {
    void onRouteResult(String cb, String cd, String content);
}
