/*
 * Parameters are stored in a LinkedHashMap, which keeps them in the order they were first added.
 */
package com.velrono.android.base.general.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a link, by name.
 */
public class Parameters {

    /**
     * Adding a name again replaces its value but keeps the name's first position; a null value
     * reads the same as a missing name.
     */
    private final Map<String, String> mParameters = new LinkedHashMap<>();

    public void addParameter(String name, String value) {
        mParameters.put(name, value);
    }

    /** The parameter's value, or null when the link has none. */
    public String getParameter(String name) {
        return mParameters.get(name);
    }
}
