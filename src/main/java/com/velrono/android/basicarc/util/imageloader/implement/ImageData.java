package com.velrono.android.basicarc.util.imageloader.implement;

/**
 * A loaded image: its raw bytes or its bitmap.
 */
public class ImageData {

    public enum Type {
        BYTE_ARRAY, BITMAP
    }

    private final Type mType;
    private final Object mData;

    public ImageData(Type type, Object data) {
        mType = type;
        mData = data;
    }

    public Type getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }
}
