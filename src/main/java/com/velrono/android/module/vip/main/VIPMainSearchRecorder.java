/*
 * Logs each search action of the VIP main screen under its own event name. Every public method
 * passes record an event plus alternating keys and values, and record packs them into a map for
 * the user action log, always using the application instance as the context.
 */
package com.velrono.android.module.vip.main;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Records each action of the VIP main screen's search in the user action log.
 */
public class VIPMainSearchRecorder {

    public static void clickSearchInput() {
        record("vip_search_input_click");
    }

    /** The search page shows over the main page. */
    public static void pShow(String mainUUID, String searchUUID) {
        // searchUUID goes under "uuid" and mainUUID under "lastuuid", the same pairing that pHide
        // uses.
        record("vip_search_show", "uuid", searchUUID, "lastuuid", mainUUID);
    }

    public static void pHide(String mainUUID, String searchUUID) {
        record("vip_search_hide", "uuid", searchUUID, "lastuuid", mainUUID);
    }

    public static void clickSearch(String keyword) {
        record("vip_search_click", "keyword", keyword);
    }

    public static void clickHotWord(String keyword) {
        record("vip_search_hotword_click", "keyword", keyword);
    }

    public static void clickHistory(String keyword) {
        record("vip_search_history_click", "keyword", keyword);
    }

    public static void clickClearHistory() {
        record("vip_search_history_clear");
    }

    public static void clickSearchSuggestion(String keyword) {
        record("vip_search_suggestion_click", "keyword", keyword);
    }

    private static void record(String event, String... keyValues) {
        Map<String, String> values = new HashMap<>();
        // Reads the arguments in pairs, so ("keyword", "x") becomes {keyword=x}. A trailing key
        // with no value is dropped, because i + 1 must stay below the length.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        UserActLogCenter.onEvent(VelronoApplication.instance, event, values);
    }
}
