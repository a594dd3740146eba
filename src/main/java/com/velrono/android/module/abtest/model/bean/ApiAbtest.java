/*
 * Pairs an API url with its A/B test items and caches them as one comma-joined groups string.
 * Instances compare by url, so a sorted list of them can be binary-searched by url.
 */
package com.velrono.android.module.abtest.model.bean;

import java.util.List;

/**
 * The groups sent with one API, as the string "s_g,s_g,...". Ordered by url, for the binary
 * search.
 */
public class ApiAbtest implements Comparable<ApiAbtest> {

    private String url;
    private List<AbtestItem> abtests;
    /**
     * Starts empty, so getAbtestStr returns a string even before buildAbtestStr has run.
     */
    private String abtestStr = "";

    public ApiAbtest() {
    }

    public ApiAbtest(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<AbtestItem> getAbtests() {
        return abtests;
    }

    public void setAbtests(List<AbtestItem> abtests) {
        this.abtests = abtests;
    }

    public String getAbtestStr() {
        return abtestStr;
    }

    /**
     * Rebuilds abtestStr from abtests: each item becomes storyId_testGroup, and a comma goes
     * before every item but the first. For example, items (12, a) and (7, b) give "12_a,7_b". A
     * null or empty list gives "". setAbtests does not touch the string, so this must run again
     * after the items change.
     */
    public void buildAbtestStr() {
        StringBuilder builder = new StringBuilder();
        if (abtests != null) {
            for (AbtestItem item : abtests) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(item.getStoryId()).append('_').append(item.getTestGroup());
            }
        }
        abtestStr = builder.toString();
    }

    @Override
    public int compareTo(ApiAbtest other) {
        // Plain String order of url; both objects need a non-null url, or this throws
        // NullPointerException.
        return url.compareTo(other.url);
    }
}
