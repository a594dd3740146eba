package com.velrono.android.basicarc.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Request signing: the lower-case hex MD5 of "k1=v1&k2=v2..." over the non-empty values in the
 * map's order (each value cut to at most maxCount characters), followed by the key.
 */
public class CommonDecryptUtil {

    public static String signWithMD5ExcludeEmptyParam(Map<String, String> params, int maxCount, String key) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(param.getKey()).append('=')
                    .append(value.length() > maxCount ? value.substring(0, maxCount) : value);
        }
        builder.append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
