package com.hk1949.gdd.utils;

public class StringUtil {

    /**
     * True for null and for text that is empty or only blanks.
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty();
    }
}
