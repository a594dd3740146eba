/*
 * Keeps allowed schemes and hosts in two sets; accept takes a URI only when both its scheme and
 * its host are in them.
 */
package com.velrono.android.module.router;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * The links the router takes: one of the supported schemes with one of the supported hosts.
 */
public class IfanliUrlRule {

    private final Set<String> mSchemes = new HashSet<>();
    private final Set<String> mHosts = new HashSet<>();

    public void addSupportedScheme(String scheme) {
        mSchemes.add(scheme);
    }

    public void addSupportedHost(String host) {
        mHosts.add(host);
    }

    public boolean accept(Uri uri) {
        // Both matches are exact and case-sensitive.
        return mSchemes.contains(uri.getScheme()) && mHosts.contains(uri.getHost());
    }
}
