/*
 * Builds the login intent for a link; the link is taken but not read, so every link opens the same
 * login screen.
 */
package com.velrono.android.module.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrono.android.module.login.LoginActivity;

/**
 * Intents that the route handlers open.
 */
public class IfanliRouteHelper {

    /** The login screen, for the link that asked for it. */
    public static Intent createLoginIntent(Context context, Uri uri) {
        return new Intent(context, LoginActivity.class);
    }
}
