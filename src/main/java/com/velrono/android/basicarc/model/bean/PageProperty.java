/*
 * Holds one page's identity for logging.
 */
package com.velrono.android.basicarc.model.bean;

import java.util.UUID;

/**
 * What a page says of itself in the logs: its own uuid, the uuid of the page before it and its name.
 */
public class PageProperty {
    /**
     * A random UUID made when the object is created and fixed for its life; lastUuid and pageName
     * stay null until they are set.
     */
    private final String uuid = UUID.randomUUID().toString();
    private String lastUuid;
    private String pageName;

    public String getUuid() {
        return uuid;
    }

    public String getLastUuid() {
        return lastUuid;
    }

    public void setLastUuid(String lastUuid) {
        this.lastUuid = lastUuid;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
