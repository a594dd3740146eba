package com.ali.auth.third.core.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the sign-in SDK's IO helper (not served by any registry): closes, ignoring errors.
 */
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
