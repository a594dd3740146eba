package com.velrono.android.basicarc.network.http;

import java.util.Map;

/**
 * A reply with its HTTP status and headers, for callers that read more than the body.
 */
public class ResponseWrapper {

    private final int statusCode;
    private final Map<String, String> headers;
    private final String content;

    public ResponseWrapper(int statusCode, Map<String, String> headers, String content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Header names in lower case. */
    public Map<String, String> getHeadersAll() {
        return headers;
    }

    public String getHeader(String name) {
        return headers.get(name.toLowerCase());
    }

    public String getContent() {
        return content;
    }
}
