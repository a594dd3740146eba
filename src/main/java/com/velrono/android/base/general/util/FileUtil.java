/*
 * Makes sure a file's parent folder exists before something is written there.
 */
package com.velrono.android.base.general.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** True when the file's folder exists, made here if it was missing. */
    public static boolean makesureParentDirExist(File file) {
        // A bare name with no folder part has a null parent, which gives false.
        File parent = file.getParentFile();
        // mkdirs fails when another thread made the folder first: it counts as there then.
        return parent != null && (parent.isDirectory() || parent.mkdirs() || parent.isDirectory());
    }
}
