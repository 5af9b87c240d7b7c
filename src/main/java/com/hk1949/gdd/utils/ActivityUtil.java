package com.hk1949.gdd.utils;

import com.hk1949.gdd.localstorage.FileStorageConfig;

import java.io.File;

public class ActivityUtil {

    /**
     * Deletes the intermediate files under FileStorageConfig.PATH_TEMP.
     */
    public static void clearTemp() {
        File[] files = new File(FileStorageConfig.PATH_TEMP).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
