/*
 * A ResourceLmeManager whose preference keys all start with lme_quick_entry.
 */
package com.velrono.android.module.resource.manager;

import android.content.Context;

/**
 * The cached quick-entry resource and its last-modified mark.
 */
public class QuickEntryLmeManager extends ResourceLmeManager {

    public QuickEntryLmeManager(Context context) {
        super(context, "quick_entry");
    }
}
