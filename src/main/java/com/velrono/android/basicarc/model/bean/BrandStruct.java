/*
 * The constructor parses a JSON object's "brands" array into BrandBeans, each with its name and,
 * when present, an action object wrapped in SuperfanActionBean. The list is kept in the instance
 * and returned by getBrands.
 */
package com.velrono.android.basicarc.model.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of superfan brands: each with its name and the action its row opens.
 */
public class BrandStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<BrandBean> brands = new ArrayList<>();

    /** Parses the reply's data; data that is no brand list gives an empty list. */
    public BrandStruct(String data) {
        try {
            JSONArray array = new JSONObject(data).optJSONArray("brands");
            // A missing or non-array "brands" leaves array null, so the loop never runs and the
            // list stays empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                // A brand entry that is not an object throws here.
                JSONObject item = array.getJSONObject(i);
                BrandBean brand = new BrandBean();
                // A brand with no name gets an empty string, not null.
                brand.name = item.optString("name");
                JSONObject action = item.optJSONObject("action");
                if (action != null) {
                    brand.action = new SuperfanActionBean(action);
                }
                brands.add(brand);
            }
        } catch (JSONException e) {
            // Any parse error drops the brands already collected too, so the result is either
            // every brand or none.
            brands.clear();
        }
    }

    /**
     * Returns the list itself, so changes made by a caller show in this object.
     */
    public List<BrandBean> getBrands() {
        return brands;
    }

    public static class BrandBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private SuperfanActionBean action;

        public String getName() {
            return name;
        }

        public SuperfanActionBean getAction() {
            return action;
        }
    }
}
