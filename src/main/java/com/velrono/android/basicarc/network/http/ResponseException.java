/*
 * Carries the failing HTTP status, e.g. 404 with message "HTTP 404", as VelronoHttpEngine raises
 * it.
 */
package com.velrono.android.basicarc.network.http;

/**
 * The server answered with an HTTP status other than 2xx.
 */
public class ResponseException extends HttpException {

    public ResponseException(String message, int statusCode) {
        super(message, statusCode);
    }
}
