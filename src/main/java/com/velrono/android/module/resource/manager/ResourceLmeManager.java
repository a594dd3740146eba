/*
 * Keeps a resource's last reply in preferences under keys built from the manager's name: one mark
 * and one A/B groups string per manager, one content per key. Build the header before a request
 * and pass its reply to getResourceResponseContent, which saves what the next header is made from.
 */
package com.velrono.android.module.resource.manager;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.base.model.storage.preference.VelronoPreference;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.util.Utils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches resource replies with their last-modified mark ("lme"). A request carries
 * If-Modified-Since with the mark while its A/B test groups are those of the cached reply; a 304
 * reply then gives the cached content of its key.
 */
public class ResourceLmeManager {

    protected final Context context;
    private final String name;

    public ResourceLmeManager(Context context, String name) {
        this.context = context;
        // A null name falls back to resource, so the keys then start with lme_resource.
        this.name = "lme_" + (name == null ? "resource" : name);
    }

    public Map<String, String> buildResourcesRequestHeader(String abtest) {
        Map<String, String> header = new HashMap<>();
        String lme = VelronoPreference.getString(context, name + "_mark", "");
        String cachedAbtest = VelronoPreference.getString(context, name + "_ab", "");
        // No stored mark, or A/B groups other than the cached ones, sends no header, so the server
        // answers in full; abtest goes through nullToBlank both here and when saved, so both sides
        // compare alike.
        if (!TextUtils.isEmpty(lme) && Utils.nullToBlank(abtest).equals(cachedAbtest)) {
            header.put("If-Modified-Since", lme);
        }
        return header;
    }

    /** The reply's content (cached with its mark), the cached content on 304, null without a reply. */
    public String getResourceResponseContent(ResponseWrapper response, String key, String abtest) {
        if (response == null) {
            return null;
        }
        String contentKey = name + "_content_" + Utils.nullToBlank(key);
        // On 304 nothing is saved, so the old mark and groups stay; the read gives null if this
        // key's content was never stored.
        if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return VelronoPreference.getString(context, contentKey, null);
        }
        String content = response.getContent();
        VelronoPreference.saveString(context, contentKey, content);
        VelronoPreference.saveString(context, name + "_mark", Utils.nullToBlank(response.getHeader("Last-Modified")));
        VelronoPreference.saveString(context, name + "_ab", Utils.nullToBlank(abtest));
        return content;
    }
}
