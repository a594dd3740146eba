/*
 * The constructor parses the text and, only when that succeeds, passes the new object to every
 * global listener. The listeners are static and shared by every reply.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.VelronoLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway's reply envelope: {"status": 1, "info": "...", "data": ...}. Status 1 is success;
 * data is kept as its JSON text. A reply that is not JSON leaves status empty. Every parsed reply
 * is shown to the global listeners.
 */
public class CommonResponseStruct2 {

    public interface GlobalListener {
        void onResponse(CommonResponseStruct2 response);
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener added while a reply is being
     * parsed doesn't throw ConcurrentModificationException.
     */
    private static final List<GlobalListener> sGlobalListeners = new CopyOnWriteArrayList<>();

    /**
     * The "" defaults stay when parsing fails. On success a missing key also gives "", because
     * optString returns that.
     */
    private String status = "";
    private String info = "";
    private String data;

    public CommonResponseStruct2(String content) {
        try {
            JSONObject json = new JSONObject(content);
            status = json.optString("status");
            info = json.optString("info");
            Object value = json.opt("data");
            // Absent or JSON null data gives null. A string value keeps its text, and an object or
            // array becomes its compact JSON text.
            data = value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (JSONException | NullPointerException e) {
            // Unparseable or null content returns before the listeners, so they only ever see
            // parsed replies.
            return;
        }
        for (GlobalListener listener : sGlobalListeners) {
            listener.onResponse(this);
        }
    }

    /** Registers the app's listeners: failed replies are logged with their status and info. */
    public static void registerGlobalListeners() {
        // Adds the logger only when the list is empty, so a second call adds nothing; if some
        // other listener was registered first, the logger is never added.
        if (!sGlobalListeners.isEmpty()) {
            return;
        }
        sGlobalListeners.add(response -> {
            if (!response.isSuccessful()) {
                VelronoLog.w("Velrono_API", "status " + response.getStatus() + ": " + response.getInfo());
            }
        });
    }

    public boolean isSuccessful() {
        // The status is compared as text: {"status":1} reads as "1" and succeeds, while "01" does
        // not.
        return "1".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getData() {
        return data;
    }
}
