/*
 * Turns a millisecond epoch string into "yyyy-MM-dd HH:mm:ss" in the default time zone. The input
 * is returned unchanged when it is null, empty or not a long; e.g. "abc" stays "abc".
 */
package com.zendera.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {
    /**
     * Converts a timestamp to a readable format.
     */
    public static String formatTimestamp(String timestamp) {

        // 判空
        if (timestamp == null || timestamp.equals(""))
            return timestamp;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Long longValue = null;
        String dateString;
        try {
            longValue = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return timestamp;
        }
        dateString = sdf.format(new Date(longValue));
        return dateString;

    }
}
