package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the JVerification SDK (one-tap sign-in, a service that can't be had here). Init
 * answers through its callback: 8000 when the app's manifest carries its app key (meta-data
 * JPUSH_APPKEY), else 8004 with the reason, as sign-in can't start without it.
 */
public class JVerificationInterface {

    public static final int CODE_INIT_SUCCESS = 8000;
    public static final int CODE_NO_APP_KEY = 8004;

    /**
     * The timeout is ignored and no server is contacted here, while the JVerification SDK uses the
     * timeout to bound its own init.
     */
    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        String appKey = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            appKey = metaData == null ? null : metaData.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (TextUtils.isEmpty(appKey)) {
            callback.onResult(CODE_NO_APP_KEY, "appKey is null");
        } else {
            callback.onResult(CODE_INIT_SUCCESS, "init success");
        }
    }
}
