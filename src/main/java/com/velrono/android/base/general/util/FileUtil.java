package com.velrono.android.base.general.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** True when the file's folder exists, made here if it was missing. */
    public static boolean makesureParentDirExist(File file) {
        File parent = file.getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }
}
