/*
 * Raised for failures the server reports or replies the app can't parse; without a status,
 * getStatusCode gives -1.
 */
package com.velrono.android.basicarc.network.http;

/**
 * A reply from the app's server that reports a failure: its info and its status.
 */
public class FLException extends HttpException {

    public FLException(String message) {
        super(message);
    }

    public FLException(String message, int statusCode) {
        super(message, statusCode);
    }
}
