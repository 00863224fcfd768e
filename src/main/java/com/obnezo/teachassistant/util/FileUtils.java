/*
 * True only for a non-null path that names an existing regular file, not a directory.
 */
package com.obnezo.teachassistant.util;

import java.io.File;

public class FileUtils {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }
}
