package com.hk1949.gdd.base;

import android.os.Environment;

public class AppConfig {

    /**
     * The app's folder on the shared storage.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/gdd";
    }
}
