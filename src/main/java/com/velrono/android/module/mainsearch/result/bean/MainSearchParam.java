/*
 * Request parameters for a search on the main search page. The url is kept for the caller through
 * getUrl, the GET query is left empty and the keyword goes into the POST body.
 */
package com.velrono.android.module.mainsearch.result.bean;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.requestParam.AbstractCommonServerParams;

import java.util.HashMap;
import java.util.Map;

/**
 * A search on the main search page: the keyword is posted to the search url.
 */
public class MainSearchParam extends AbstractCommonServerParams {

    private final String url;
    private final String keyword;

    public MainSearchParam(Context context, String url, String keyword) {
        super(context);
        this.url = url;
        this.keyword = keyword;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // An empty map: the search sends no GET parameters.
        return new HashMap<>();
    }

    @Override
    protected Bundle createPostRequestBundle() {
        Bundle bundle = new Bundle();
        // Put under the key "keyword"; a null keyword is stored as null.
        bundle.putString("keyword", keyword);
        return bundle;
    }
}
