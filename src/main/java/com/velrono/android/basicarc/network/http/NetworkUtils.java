/*
 * Helpers for building form parameter lists and raising a server's failure reply as an exception.
 */
package com.velrono.android.basicarc.network.http;

import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;

public class NetworkUtils {

    public static List<NameValuePair> createParams(NameValuePair... params) {
        // A mutable ArrayList copy, so callers can add pairs; no arguments gives an empty list.
        return new ArrayList<>(Arrays.asList(params));
    }

    /**
     * Raises a failed reply as an FLException with the server's info and status; a reply without
     * a status is a data-format error.
     */
    public static void dealApiException(CommonResponseStruct2 response) throws HttpException {
        int status;
        try {
            // parseInt throws NumberFormatException on null as well as on non-numeric text.
            status = Integer.parseInt(response.getStatus());
        } catch (NumberFormatException e) {
            throw new FLException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        // Reached only with a numeric status; the method throws on every path.
        throw new FLException(response.getInfo(), status);
    }
}
