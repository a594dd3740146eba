package com.velrono.android.basicarc.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES for the upload protocol. decodeValue decodes nothing: the app's hidden strings stay hidden,
 * and it gives the value as it is.
 */
public class DES {

    public static String decodeValue(String key, String value) {
        return value;
    }

    /** DES/ECB/PKCS5 under the key's first 8 bytes (zero-padded), as Base64; null on failure. */
    public static String encode(String key, String data) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | NullPointerException e) {
            return null;
        }
    }
}
