/*
 * Holds the link a superfan entry opens, read from JSON or set directly, and is serializable like
 * the TabBean that holds it.
 */
package com.velrono.android.basicarc.model.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What a tap on a superfan entry does: the link it opens.
 */
public class SuperfanActionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String link;

    public SuperfanActionBean() {
    }

    public SuperfanActionBean(JSONObject json) {
        // A missing link stays null, not empty.
        link = json.optString("link", null);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
