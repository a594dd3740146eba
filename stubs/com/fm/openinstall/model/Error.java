package com.fm.openinstall.model;

/**
 * Stand-in for OpenInstall's error: a code and a message.
 */
public class Error {
    private final int mErrorCode;
    private final String mErrorMsg;

    public Error(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
