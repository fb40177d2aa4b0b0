/*
 * Holds shared formatters for fixed patterns, each created lazily, plus null-tolerant helpers that
 * format and parse with a given SimpleDateFormat. Each getter builds its formatter on the first
 * call, using the default locale at that moment, and returns the same object afterwards.
 */
package com.fenlavo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Static formatters container */
public final class DateFormats {

    /**
     * Each formatter field stays null until its getter first runs.
     */
    private static DateFormatter isoFormat;

    private static DateFormatter dateFormat;

    private static DateFormatter timeFormat;

    private static DateFormatter timeAmPmFormat;

    private static DateFormatter dateTimeFormat;

    public static DateFormatter getIsoFormatter() {
        if (isoFormat == null) {
            isoFormat = new DateFormatter("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        }
        return isoFormat;
    }

    /**
     * Returns null when either argument is null or when formatting throws.
     */
    public static String formatDate(Date date, SimpleDateFormat format) {
        if (date != null && format != null) {
            try {
                return format.format(date);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Date parseDate(String dateString, SimpleDateFormat format) {
        // Null, empty or whitespace-only input returns null before any parsing. A parse error, or
        // a null format, ends in the catch and also gives null.
        if (dateString == null || dateString.trim().length() <= 0)
            return null;
        Date result = null;
        try {
            result = (Date) format.parse(dateString);
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        return result;
    }

    public static boolean isLeapYear(final Calendar calendar) {
        // The calendar's own year is used: its actual maximum day of year is 366 only in a leap
        // year. So 366 > 365 gives true, and 365 gives false.
        return calendar.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }

    //----------------------------------------------------------------------------------------------
    //  Formatters
    //----------------------------------------------------------------------------------------------

    /***
     * Returns formatter for _dd.MM.yyyy_
     */
    public static DateFormatter getDateFormatter() {
        if (dateFormat == null) {
            dateFormat = new DateFormatter("dd.MM.yyyy", Locale.getDefault());
        }
        return dateFormat;
    }

    public static DateFormatter getTimeAmPmFormatter() {
        if (timeAmPmFormat == null) {
            // Uses 12-hour hh with an a marker, unlike the 24-hour HH pattern of getTimeFormatter.
            timeAmPmFormat = new DateFormatter("hh:mm a", Locale.getDefault());
        }
        return timeAmPmFormat;
    }

    /** 24 hour time format */
    public static DateFormatter getTimeFormatter() {
        if (timeFormat == null) {
            timeFormat = new DateFormatter("HH:mm", Locale.getDefault());
        }
        return timeFormat;
    }

    public static DateFormatter getDateTimeFormatter() {
        if (dateTimeFormat == null) {
            dateTimeFormat = new DateFormatter("dd.MM.yyyy HH:mm", Locale.getDefault());
        }
        return dateTimeFormat;
    }
}
