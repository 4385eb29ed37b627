/*
 * Turns epoch-millisecond strings and date-picker values into display text. Both methods are
 * static and share no state.
 */
package com.zalsalix.flcs.capp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtils {

    /**
     * Epoch milliseconds as text, formatted "yyyy-MM-dd HH:mm" in the device's time zone:
     * "86400000" gives "1970-01-02 00:00" under UTC. Text that is not a number is returned as
     * it is (null gives "").
     */
    public static String strToDate(String millis) {
        if (StringUtils.isEmpty(millis)) {
            return "";
        }
        try {
            long time = Long.parseLong(millis.trim());
            // A new SimpleDateFormat is built on each call, since that class is not safe to share
            // between threads. The trim lets " 86400000 " parse too.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * "yyyy-MM-dd" from a date picker's values; month is zero-based (0 is January), so
     * (2000, 0, 5) gives "2000-01-05".
     */
    public static String getFormatDate(int year, int month, int day) {
        // %04d pads the year, so year 999 gives "0999". Locale.US keeps the digits ASCII whatever
        // the device locale.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
