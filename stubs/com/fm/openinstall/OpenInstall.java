package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.ResultListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the OpenInstall SDK (scene recovery through its own servers, which can't be had
 * here). A wake-up's data is read from the intent's URI (query values "channel" and "data"); the
 * data of the link that led to the install is asked, off the main thread, from the server at
 * INSTALL_API (the backend stand-in here) with this device's model and Android version, and
 * answered on the main thread. Calls before init answer an error.
 */
public class OpenInstall {

    public static final int ERROR_NOT_INIT = -1;
    private static final int ERROR_NETWORK = -2;

    private static final String INSTALL_API = "http://openinstall.example/api/install";

    private static Context sContext;
    private static boolean sClipBoardEnabled = true;

    /**
     * The flag is stored but nothing in this stub reads it; in the OpenInstall SDK it decides
     * whether the clipboard may be read to match the install.
     */
    public static void clipBoardEnabled(boolean enabled) {
        sClipBoardEnabled = enabled;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void getInstall(ResultListener listener, int timeoutSecond) {
        if (sContext == null) {
            listener.onResult(null, new Error(ERROR_NOT_INIT, "not init"));
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                AppData data = fetchInstall(timeoutSecond * 1000);
                main.post(() -> listener.onResult(data, null));
            } catch (IOException | JSONException e) {
                main.post(() -> listener.onResult(null, new Error(ERROR_NETWORK, e.toString())));
            }
        }, "OpenInstall").start();
    }

    private static AppData fetchInstall(int timeoutMillis) throws IOException, JSONException {
        Uri uri = Uri.parse(INSTALL_API).buildUpon()
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("os", Build.VERSION.RELEASE).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try (InputStream in = connection.getInputStream()) {
            JSONObject install = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return new AppData(install.optString("channel", null), install.optString("data", null));
        } finally {
            connection.disconnect();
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
