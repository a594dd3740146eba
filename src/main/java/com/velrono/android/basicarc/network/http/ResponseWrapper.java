/*
 * Holds a reply's status, header map and raw body, decoding the body as UTF-8 on request.
 */
package com.velrono.android.basicarc.network.http;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A reply with its HTTP status and headers, for callers that read more than the body.
 */
public class ResponseWrapper {

    private final int statusCode;
    private final Map<String, String> headers;
    private final byte[] body;

    public ResponseWrapper(int statusCode, Map<String, String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Header names in lower case. */
    public Map<String, String> getHeadersAll() {
        return headers;
    }

    public String getHeader(String name) {
        // Lower-cases the name to match the engine's lower-case keys, so getHeader("Content-Type")
        // finds content-type.
        return headers.get(name.toLowerCase());
    }

    public String getContent() {
        // Always UTF-8, whatever charset the headers name.
        return new String(body, StandardCharsets.UTF_8);
    }

    public byte[] getBytes() {
        // The stored array itself, not a copy.
        return body;
    }
}
