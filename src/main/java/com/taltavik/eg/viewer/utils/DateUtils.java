/*
 * Formats now as yyyyMMdd_HHmmss_SSS in Locale.US, which keeps the digits ASCII; two calls in one
 * millisecond return the same string.
 */
package com.taltavik.eg.viewer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * @return the local time down to the millisecond, safe in a file name
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
