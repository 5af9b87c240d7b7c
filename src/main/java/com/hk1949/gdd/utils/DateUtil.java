package com.hk1949.gdd.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
     */
    public static String getFormatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
