package com.acse.ottn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.velrono.android.application.VelronoApplication;

/**
 * Stand-in for the accessibility helper SDK (com.acse.ottn), which no registry serves. Its
 * service runs when the system lists one of this app's services among the enabled accessibility
 * services; the dialog has two buttons; the intro screen is the system's accessibility settings,
 * opened for a result.
 */
public class AcseHelpManager {

    public interface OnRunningCallback {
        void onRunningCallBack(boolean isOpen);
    }

    public interface OnClickCallBack {
        void onOpen();

        void onClose();

        void onDismiss();
    }

    public static void isShowRunningDialog(OnRunningCallback callback) {
        callback.onRunningCallBack(isServiceEnabled());
    }

    public static void isAllOPenPermission(OnRunningCallback callback) {
        callback.onRunningCallBack(isServiceEnabled());
    }

    /** onOpen or onClose from the buttons; onDismiss when the dialog goes without either. */
    public static void showSQJLDialog(Activity activity, boolean cancelable, OnClickCallBack callBack) {
        boolean[] clicked = new boolean[1];
        new AlertDialog.Builder(activity)
                .setMessage("开启无障碍服务后即可使用")
                .setCancelable(cancelable)
                .setPositiveButton("去开启", (dialog, which) -> {
                    clicked[0] = true;
                    callBack.onOpen();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    clicked[0] = true;
                    callBack.onClose();
                })
                .setOnDismissListener(dialog -> {
                    if (!clicked[0]) {
                        callBack.onDismiss();
                    }
                })
                .show();
    }

    public static void startAccessibilityIntroduceActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), requestCode);
    }

    private static boolean isServiceEnabled() {
        Context context = VelronoApplication.instance;
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/");
    }
}
