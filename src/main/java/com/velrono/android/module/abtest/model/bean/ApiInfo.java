/*
 * Immutable record of one managed API: its url without scheme and the key k that names its groups
 * in splitVa.
 */
package com.velrono.android.module.abtest.model.bean;

import java.io.Serializable;

/**
 * A managed API: its url (without scheme) and the key k that groups name in splitVa.
 */
public class ApiInfo implements Serializable {

    /**
     * Fixed, so the serialized form keeps the same id when the class changes.
     */
    private static final long serialVersionUID = 1L;

    private final String url;
    private final String k;

    public ApiInfo(String url, String k) {
        this.url = url;
        this.k = k;
    }

    public String getUrl() {
        return url;
    }

    public String getK() {
        return k;
    }
}
