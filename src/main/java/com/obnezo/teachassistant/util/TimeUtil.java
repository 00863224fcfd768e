/*
 * Formats epoch milliseconds as text in several fixed patterns with the CHINA locale, and parses a
 * day string back to epoch seconds. Every call uses the device's default time zone.
 */
package com.obnezo.teachassistant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * A new SimpleDateFormat is made on each call, because instances are not safe to share across
     * threads.
     */
    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    public static String formatNoteTime(long ms) {
        return format("yyyy年MM月dd日 HH:mm", ms);
    }

    /** "yyyy年MM月": the note list and its month picker parse this form. */
    public static String formatDate(long ms) {
        return format("yyyy年MM月", ms);
    }

    public static String formattoDate(long ms) {
        return format("yyyy年MM月dd日", ms);
    }

    public static String formatFeedTime(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** The start of the day that a "yyyy年MM月dd日" string names, in seconds; -1 when it does not parse. */
    public static int paseDayToLong(String day) {
        try {
            // Milliseconds are divided by 1000 and cast to int seconds.
            return (int) (new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(day).getTime() / 1000);
        } catch (ParseException e) {
            return -1;
        }
    }
}
