/*
 * Holds the built A/B test groups in two parts: a list with one ApiAbtest for each managed API,
 * and a single ApiAbtest used for any API not in that list.
 */
package com.velrono.android.module.abtest.model.bean;

import java.util.List;

/**
 * The built groups: one entry per managed API, and the entry for every other API.
 */
public class AbtestList {

    private List<ApiAbtest> managedAbtest;
    private ApiAbtest unmanagedAbtest;

    public List<ApiAbtest> getManagedAbtest() {
        return managedAbtest;
    }

    public void setManagedAbtest(List<ApiAbtest> managedAbtest) {
        this.managedAbtest = managedAbtest;
    }

    public ApiAbtest getUnmanagedAbtest() {
        return unmanagedAbtest;
    }

    public void setUnmanagedAbtest(ApiAbtest unmanagedAbtest) {
        this.unmanagedAbtest = unmanagedAbtest;
    }
}
