/*
 * Looks up a file's length on disk from its path.
 */
package com.brarano.app.util;

import java.io.File;

public class FileSizeUtils {

    /** The file's size in bytes, 0 when it does not exist. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
