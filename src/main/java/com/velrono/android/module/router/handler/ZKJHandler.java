/*
 * Handles routed URIs by opening the ZKJManager permission flow only for the path
 * /app/action/zkj/permission, showing its tip unless the notip query value is exactly "1", and
 * reports every URI as handled, including paths it ignores.
 */
package com.velrono.android.module.router.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.base.router.RouteCallback;
import com.velrono.android.module.ZKJManager;
import com.velrono.android.module.router.IfanliBaseRouteHandler;
import com.velrono.android.module.router.IfanliRouteParam;

public class ZKJHandler extends IfanliBaseRouteHandler {

    public static final String TAG = ZKJHandler.class.getSimpleName();

    @Override
    protected boolean handleInternal(Context context, Uri uri, IfanliRouteParam param, RouteCallback callback) {
        if (TextUtils.equals(uri.getPath(),"/app/action/zkj/permission")){
            String notip = uri.getQueryParameter("notip");
            boolean notShowTip = TextUtils.equals(notip, "1");
            ZKJManager.getInstance().openPermission(context,!notShowTip);
        }

        return true;
    }
    
}
