package com.velrono.android.basicarc.util;

import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.base.general.util.Parameters;

/**
 * Reading links.
 */
public class UrlUtils {

    /** The link's query parameters, decoded; none for an empty or opaque link. */
    public static Parameters getParamsFromUrl(String url) {
        Parameters parameters = new Parameters();
        if (TextUtils.isEmpty(url)) {
            return parameters;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return parameters;
        }
        for (String name : uri.getQueryParameterNames()) {
            parameters.addParameter(name, uri.getQueryParameter(name));
        }
        return parameters;
    }
}
