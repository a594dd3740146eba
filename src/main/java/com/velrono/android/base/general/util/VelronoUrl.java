/*
 * Wraps a URL string and reads its scheme.
 */
package com.velrono.android.base.general.util;

/**
 * A URL as the app reads it.
 */
public class VelronoUrl {

    private final String url;

    public VelronoUrl(String url) {
        this.url = url;
    }

    /** The scheme before "://", or null when the URL has none. */
    public String getProtocol() {
        int index = url.indexOf("://");
        return index < 0 ? null : url.substring(0, index);
    }
}
