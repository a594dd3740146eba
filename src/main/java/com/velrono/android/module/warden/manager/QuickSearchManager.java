/*
 * Wraps one boolean preference behind an eager singleton. The object holds no state of its own, so
 * every read and write goes to the preferences through the application instance.
 */
package com.velrono.android.module.warden.manager;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.io.VelronoPerference;

/**
 * The quick search setting: whether a copied goods title opens a search. Kept in the preferences.
 */
public class QuickSearchManager {

    private static final String KEY_QUICK_SEARCH_SWITCH = "key_quick_search_switch";

    private static final QuickSearchManager sInstance = new QuickSearchManager();

    public static QuickSearchManager getInstance() {
        return sInstance;
    }

    public Boolean getSwitch() {
        // The default is true, so the switch counts as on until setSwitch(false) has been saved.
        return VelronoPerference.getBoolean(VelronoApplication.instance, KEY_QUICK_SEARCH_SWITCH, true);
    }

    public void setSwitch(boolean opened) {
        VelronoPerference.saveBoolean(VelronoApplication.instance, KEY_QUICK_SEARCH_SWITCH, opened);
    }
}
