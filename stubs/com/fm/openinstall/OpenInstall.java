package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.ResultListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

/**
 * Stand-in for the OpenInstall SDK (scene recovery through its own servers, which can't be had
 * here). A wake-up's data is read from the intent's URI (query values "channel" and "data"); the
 * data of the link that led to the install is what this stand-in holds, and on this machine no
 * link led to it, so the install answers empty data. Calls before init answer an error.
 */
public class OpenInstall {

    public static final int ERROR_NOT_INIT = -1;

    private static Context sContext;
    private static boolean sClipBoardEnabled = true;
    private static AppData sInstallData = new AppData(null, null);

    public static void clipBoardEnabled(boolean enabled) {
        sClipBoardEnabled = enabled;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void getInstall(ResultListener listener, int timeoutSecond) {
        if (sContext == null) {
            listener.onResult(null, new Error(ERROR_NOT_INIT, "not init"));
        } else {
            listener.onResult(sInstallData, null);
        }
    }

    /** @return false when the intent holds no link to read */
    public static boolean getWakeUp(Intent intent, ResultListener listener) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }
        if (sContext == null) {
            listener.onResult(null, new Error(ERROR_NOT_INIT, "not init"));
        } else {
            listener.onResult(new AppData(uri.getQueryParameter("channel"), uri.getQueryParameter("data")), null);
        }
        return true;
    }
}
