/*
 * Sends GET and POST requests over HttpURLConnection: request builds the URL with the encoded
 * query, writes any form body, gathers status, lower-cased headers and body into a ResponseWrapper
 * and throws for 400 and above, while most public methods add a 2xx check and return text or
 * bytes. The three instances differ only in the name shown in timing logs for apis listed through
 * setMonitorApiSet.
 */
package com.velrono.android.basicarc.network.http;

import android.os.Bundle;

import com.velrono.android.basicarc.util.IOUtils;
import com.velrono.android.basicarc.util.VelronoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's HTTP engine. All three instances send through HttpURLConnection, which honours the
 * JVM's proxy settings. An api without a scheme is sent over http://. The GET map goes into the
 * query; a POST bundle is sent form-encoded.
 */
public class VelronoHttpEngine {

    private static final String TAG = "VelronoHttpEngine";
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    private static final VelronoHttpEngine sApacheInstance = new VelronoHttpEngine("apache");
    private static final VelronoHttpEngine sUrlConnectionInstance = new VelronoHttpEngine("urlConnection");
    private static final VelronoHttpEngine sHttpsUrlConnectionInstance = new VelronoHttpEngine("httpsUrlConnection");

    private final String name;
    /**
     * Empty at first, so nothing is timed until setMonitorApiSet; each call replaces the whole
     * set.
     */
    private Set<String> monitorApis = Collections.emptySet();

    private VelronoHttpEngine(String name) {
        this.name = name;
    }

    public static VelronoHttpEngine getApacheInstance() {
        return sApacheInstance;
    }

    public static VelronoHttpEngine getHttpUrlConnectionInstance() {
        return sUrlConnectionInstance;
    }

    public static VelronoHttpEngine getHttpsUrlConnectionInstance() {
        return sHttpsUrlConnectionInstance;
    }

    /** The apis (with or without scheme) whose request times are logged. */
    public void setMonitorApiSet(Set<String> apis) {
        Set<String> set = new HashSet<>();
        for (String api : apis) {
            set.add(stripScheme(api));
        }
        monitorApis = set;
    }

    public String httpGet(String api, Map<String, String> params) throws HttpException {
        // Follows redirects and sends no extra headers; a non-2xx status throws ResponseException.
        return content(request("GET", api, params, null, true, null));
    }

    public ResponseWrapper httpGet(String api, Map<String, String> params, boolean followRedirects,
                                   Map<String, String> headers) throws HttpException {
        // Skips the 2xx check, so with followRedirects false a 3xx reply comes back with its
        // location header readable; 400 and above still throw inside request.
        return request("GET", api, params, null, followRedirects, headers);
    }

    public String httpPost(String api, Map<String, String> params, Bundle post) throws HttpException {
        return httpPost(api, params, post, true);
    }

    public String httpPost(String api, Map<String, String> params, Bundle post, boolean followRedirects)
            throws HttpException {
        // The params map goes in the query even on POST; only the bundle forms the body.
        return content(request("POST", api, params, post, followRedirects, null));
    }

    /** A GET whose reply is binary, such as an image. */
    public byte[] httpGetBytes(String api) throws HttpException {
        ResponseWrapper response = request("GET", api, null, null, true, null);
        // Called only for its status check; the decoded text is discarded.
        content(response);
        return response.getBytes();
    }

    private static String content(ResponseWrapper response) throws ResponseException {
        // Integer division buckets the status: 204/100 is 2 and passes, 302/100 is 3 and throws.
        // Statuses of 400 and above never reach here.
        if (response.getStatusCode() / 100 != 2) {
            throw new ResponseException("HTTP " + response.getStatusCode(), response.getStatusCode());
        }
        return response.getContent();
    }

    private ResponseWrapper request(String method, String api, Map<String, String> params, Bundle post,
                                    boolean followRedirects, Map<String, String> headers) throws HttpException {
        String url = api.contains("://") ? api : "http://" + api;
        String query = encode(params);
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        // Taken before connecting, so the logged time includes connect, upload and read.
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setInstanceFollowRedirects(followRedirects);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if ("POST".equals(method)) {
                // A null bundle gives an empty body; field order follows HashMap iteration, not
                // the bundle's.
                byte[] body = encode(toMap(post)).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> replyHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    // The null key, which holds the status line, is skipped; repeated headers join
                    // with commas, e.g. Set-Cookie values a=1 and b=2 become "a=1,b=2".
                    replyHeaders.put(header.getKey().toLowerCase(), String.join(",", header.getValue()));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can return null, which gives an empty body.
            byte[] body = in == null ? new byte[0] : IOUtils.readAll(in);
            if (status >= 400) {
                // Only the status is kept: a 404 throws "HTTP 404" with 404, and the error body is
                // dropped.
                throw new ResponseException("HTTP " + status, status);
            }
            return new ResponseWrapper(status, replyHeaders, body);
        } catch (IOException e) {
            // Timeouts, connection failures and malformed URLs are IOExceptions and become
            // HttpException; ResponseException is not one and passes through unchanged.
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            String bare = stripScheme(api.split("\\?")[0]);
            if (monitorApis.contains(bare)) {
                VelronoLog.d(TAG, name + " " + bare + " took " + (System.currentTimeMillis() - start) + " ms");
            }
        }
    }

    private static Map<String, String> toMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Null values are skipped; others go through String.valueOf, e.g. Integer 5
                // becomes "5".
                if (value != null) {
                    map.put(key, String.valueOf(value));
                }
            }
        }
        return map;
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A pair with a null key or value is left out instead of being sent as "null".
                if (param.getKey() == null || param.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // URLEncoder applies form encoding: a space becomes + and & becomes %26.
                builder.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            }
        }
        return builder.toString();
    }

    private static String stripScheme(String api) {
        int index = api.indexOf("://");
        return index < 0 ? api : api.substring(index + 3);
    }
}
