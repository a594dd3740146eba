package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.model.storage.preference.VelronoPreference;
import com.velrono.android.base.router.Router;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Small helpers shared by the app.
 */
public class Utils {

    /** True while a login with a user id and a verify code is held. */
    public static boolean isUserOAuthValid() {
        return VelronoApplication.userAuthdata != null && VelronoApplication.userAuthdata.id > 0
                && !TextUtils.isEmpty(VelronoApplication.userAuthdata.verifyCode);
    }

    public static String nullToBlank(String value) {
        return value == null ? "" : value;
    }

    public static void spSave(String key, String value, Context context) {
        VelronoPreference.saveString(context, key, value);
    }

    /** The device's IMEI, or "" where the system does not give it to the app. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nullToBlank(manager.getImei());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The app's own id for this install, made once and kept. */
    public static String getUUID(Context context) {
        String uuid = VelronoPreference.getString(context, "fl_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            VelronoPreference.saveString(context, "fl_uuid", uuid);
        }
        return uuid;
    }

    /** The system's Android id. */
    public static String getSrcureId(Context context) {
        return nullToBlank(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Opens a link: the router's handler when the router takes it, else whatever the system opens
     * it with.
     */
    public static void openVelronoScheme(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (Router.getInstance().open(context, uri, null, null)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            VelronoLog.w("Utils", "no activity opens " + url);
        }
    }

    /** Dp to pixels at the screen's density, rounded. */
    public static int dip2px(float dp) {
        return (int) (dp * VelronoApplication.instance.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The system status bar's height in pixels; 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Keeps a reply's data under its cache key. */
    public static void saveCacheData(String key, String data) {
        spSave(key, data, VelronoApplication.instance);
    }

    /** Records a change of the held login and where it came from, as a user action event. */
    public static void recordAuthDataChange(Context context, String source) {
        Map<String, String> values = new HashMap<>();
        values.put("source", source);
        values.put("userid", isUserOAuthValid() ? String.valueOf(VelronoApplication.userAuthdata.id) : "");
        UserActLogCenter.onEvent(context, "auth_data_change", values);
    }
}
