/*
 * Formats dates, timestamps and durations as text and converts between values and percentages; the
 * instance methods scale by a divisor of 1000 and a percent scale of 100.
 */
package com.lorsalin.notewidget.tools.drawing;

import com.lorsalin.notewidget.model.data.NData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    private int unitDivisor = 1000;
    private double scale = 100d;

    public static String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat(NData.getInstance().dateFormat, Locale.US);
        return df.format(new Date());
    }

    public static String formatTimestamp(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return sdf.format(cal.getTime());
    }

    public static String formatDate(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

        return sdf.format(date);
    }

    /**
     * maxValue is cut to whole thousands first, so the result is a multiple of 1000: 50 percent of
     * 12345 gives 12 * 0.5 = 6, then 6000.
     */
    public int percentOf(int value, int maxValue) {
        int newMaxValue = maxValue / unitDivisor;
        return (int) ((double) value / scale * (double) (newMaxValue)) * unitDivisor;
    }

    public int percentOf(long value, long maxValue) {
        Double result = 0d;
        int newMaxValue = (int) (maxValue / unitDivisor);
        // Both values are cut to whole thousands before dividing: 2500 of 10000 gives 2 / 10 * 100
        // = 20.
        int newValue = (int) (value / unitDivisor);
        result = ((double) newValue / (double) newMaxValue) * scale;
        return result.intValue();
    }

    public String formatDuration(long duration) {
        int hours = (int) (duration / NData.getInstance().millisInHour);
        int minutes = (int) (duration % NData.getInstance().millisInHour) / NData.getInstance().millisInMinute;
        int seconds = (int) (duration % NData.getInstance().millisInHour % NData.getInstance().millisInMinute / unitDivisor);

        // The hour part and its colon appear only when hours is above zero; minutes and seconds
        // are zero-padded to two digits.
        return (hours > 0 ? hours + ":" : "")
                + (minutes < 10 ? "0" + minutes : "" + minutes)
                + ":"
                + (seconds < 10 ? "0" + seconds : "" + seconds);
    }
}
