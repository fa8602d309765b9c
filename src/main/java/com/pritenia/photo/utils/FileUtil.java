package com.pritenia.photo.utils;

import java.io.File;

public class FileUtil {

    /**
     * True for an existing, readable, non-empty file.
     */
    public static boolean isAvailable(String path) {
        File file = new File(path);
        // A directory, a missing path or a zero-length file gives false.
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
