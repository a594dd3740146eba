package com.velrono.android.module.abtest.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One pushed group: story s, group g, type (1 = the user's own), p = 1 while it waits for the
 * efficient point, and splitVa, the keys of the APIs it applies to.
 */
public class AbTestItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int s;
    private final String g;
    private final int type;
    private int p;
    private List<String> splitVa;

    public AbTestItemBean(JSONObject json) {
        s = json.optInt("s");
        g = json.optString("g");
        type = json.optInt("type");
        p = json.optInt("p");
        JSONArray keys = json.optJSONArray("splitVa");
        if (keys != null) {
            splitVa = new ArrayList<>();
            for (int i = 0; i < keys.length(); i++) {
                splitVa.add(keys.optString(i));
            }
        }
    }

    public int getS() {
        return s;
    }

    public String getG() {
        return g;
    }

    public int getType() {
        return type;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public List<String> getSplitVa() {
        return splitVa;
    }
}
