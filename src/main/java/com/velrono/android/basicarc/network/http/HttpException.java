/*
 * Base of the app's request errors, carrying a message and an optional HTTP or server status.
 */
package com.velrono.android.basicarc.network.http;

/**
 * A request that failed: on the wire, or with a reply that the app cannot use.
 */
public class HttpException extends Exception {

    public static final String MSG_DATA_FORMAT_ERROR = "数据格式错误";

    /**
     * -1 means no status was given.
     */
    private int statusCode = -1;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpException(Throwable cause) {
        // Reuses the cause's message, which may be null.
        super(cause.getMessage(), cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
