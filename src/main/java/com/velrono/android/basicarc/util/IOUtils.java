package com.velrono.android.basicarc.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtils {

    public static String readFromAssetFile(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return read(in);
        }
    }

    public static String readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    /** Reads the stream to its end, then closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
