package com.hk1949.gdd.localstorage;

import com.hk1949.gdd.base.AppConfig;

/**
 * Folders of the files the app writes.
 */
public class FileStorageConfig {
    /**
     * Photos taken with the camera.
     */
    public static String PATH_TAKE_PICTURE = AppConfig.getRootPath() + "/picture";
    /**
     * Intermediate files (e.g. cropped images) removed by ActivityUtil.clearTemp().
     */
    public static String PATH_TEMP = AppConfig.getRootPath() + "/temp";
}
