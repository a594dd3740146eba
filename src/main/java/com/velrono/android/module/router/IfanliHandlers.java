/*
 * Binds the two action paths to one new handler each on the router passed in; a new path needs its
 * own constant and registerHandler line here.
 */
package com.velrono.android.module.router;

import com.velrono.android.base.router.Router;
import com.velrono.android.module.router.handler.WebMirrorHandler;
import com.velrono.android.module.router.handler.ZKJHandler;

/**
 * The app's route handlers, each on the link path it takes.
 */
public class IfanliHandlers {

    public static final String PATH_ZKJ_PERMISSION = "/app/action/zkj/permission";
    public static final String PATH_WEB_MIRROR = "/app/action/webmirror";

    public static void registerHandlers(Router router) {
        router.registerHandler(PATH_ZKJ_PERMISSION, new ZKJHandler());
        router.registerHandler(PATH_WEB_MIRROR, new WebMirrorHandler());
    }
}
