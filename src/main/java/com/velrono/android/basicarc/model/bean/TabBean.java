/*
 * Describes a superfan tab by key, name, optional action and a show-activity flag, and compares
 * tabs while ignoring that flag.
 */
package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A tab of the superfan pages, as the config resource lists them.
 */
public class TabBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The limit-area tab. */
    public static final String KEY_LIMITAREA = "limitarea";

    private String key;
    private String name;
    private SuperfanActionBean action;
    private boolean showActivity;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public boolean isShowActivity() {
        return showActivity;
    }

    public void setShowActivity(boolean showActivity) {
        this.showActivity = showActivity;
    }

    /** Same tab when key, name and link agree, whatever the show-activity flag says. */
    public boolean equalsWithoutShowActivity(TabBean other) {
        // TextUtils.equals counts two nulls as equal, so tabs that both lack an action and share
        // key and name match; a null link against an empty one does not.
        return other != null && TextUtils.equals(key, other.key) && TextUtils.equals(name, other.name)
                && TextUtils.equals(getLink(), other.getLink());
    }

    private String getLink() {
        // Null without an action, so the comparison never dereferences a missing action.
        return action == null ? null : action.getLink();
    }
}
