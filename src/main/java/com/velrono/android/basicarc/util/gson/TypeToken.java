package com.velrono.android.basicarc.util.gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: create it as an anonymous subclass, e.g.
 * {@code new TypeToken<List<Bean>>(){}.getType()}.
 */
public abstract class TypeToken<T> {

    private final Type mType;

    protected TypeToken() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return mType;
    }
}
