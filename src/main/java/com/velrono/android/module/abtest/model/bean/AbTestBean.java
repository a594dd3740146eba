package com.velrono.android.module.abtest.model.bean;

import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The A/B test groups that the server pushes: {"api": "...", "items": [...], "apiinfos": [...]}.
 * efficient marks a pending set whose groups may apply.
 */
public class AbTestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String api;
    private List<AbTestItemBean> items;
    private List<ApiInfo> apiinfos;
    private boolean efficient;

    public AbTestBean() {
    }

    public AbTestBean(JSONObject json) throws HttpException {
        if (json == null) {
            throw new FLException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        try {
            api = json.optString("api", null);
            JSONArray itemArray = json.optJSONArray("items");
            if (itemArray != null) {
                items = new ArrayList<>();
                for (int i = 0; i < itemArray.length(); i++) {
                    items.add(new AbTestItemBean(itemArray.getJSONObject(i)));
                }
            }
            JSONArray infoArray = json.optJSONArray("apiinfos");
            if (infoArray != null) {
                apiinfos = new ArrayList<>();
                for (int i = 0; i < infoArray.length(); i++) {
                    JSONObject info = infoArray.getJSONObject(i);
                    apiinfos.add(new ApiInfo(info.optString("url"), info.optString("k")));
                }
            }
        } catch (JSONException e) {
            throw new FLException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public String getApi() {
        return api;
    }

    public List<AbTestItemBean> getItems() {
        return items;
    }

    public void setItems(List<AbTestItemBean> items) {
        this.items = items;
    }

    public List<ApiInfo> getApiinfos() {
        return apiinfos;
    }

    public boolean isEfficient() {
        return efficient;
    }

    public void setEfficient(boolean efficient) {
        this.efficient = efficient;
    }
}
