/*
 * Builds a GET-only query that names the brand list. The optional tag and page name are set
 * through setters before the parameters are read.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a superfan brand list by its name ("sflast", "sfnext", a tab's key); the limit area
 * also sends the tag ("magic") and page name it was opened with.
 */
public class GetSuperfanBrandsParam extends AbstractCommonServerParams {

    private final String name;
    private String magic;
    private String pageName;

    public GetSuperfanBrandsParam(Context context, String name) {
        super(context);
        this.name = name;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // Empty or null optional values are left out of the query instead of sent blank. The name
        // is always sent, even when it is null.
        if (!TextUtils.isEmpty(magic)) {
            params.put("magic", magic);
        }
        if (!TextUtils.isEmpty(pageName)) {
            params.put("page_name", pageName);
        }
        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        // There is no POST body, so the request goes out as a plain GET.
        return null;
    }
}
