package com.hk1949.gdd.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "gdd";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void test(String message) {
        Log.d("test", message);
    }
}
