/*
 * Shows the platform time and date pickers over a Calendar and reports the picked value through
 * OnDateTimeSelected. The Calendar passed in is changed in place, and the same object goes to the
 * listener. The *For variants build a fresh Calendar from a Date, or from the current time when
 * the Date is null, for callers that only hold a Date. Two more helpers zero out the lower time
 * fields of a Calendar.
 */
package com.sdk.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public final class PickerDialogs {

    /**
     * Opens a 24-hour time picker at the calendar's hour and minute. On confirm only those two
     * fields are written, so the date, seconds and milliseconds are kept. Nothing happens when the
     * context or calendar is null, and the listener may be null.
     */
    public static void showTimePicker(Context context, int theme, final Calendar calendar, final OnDateTimeSelected listener) {
        if (calendar != null && context != null) {
            new TimePickerDialog(context, theme,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);
                            if (listener != null) {
                                listener.onSelected(calendar);
                            }
                        }
                    },
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    true).show();
        }
    }

    /**
     * Opens a date picker at the calendar's date and asks the picker to hide its calendar view.
     * Optional min and max dates bound the choice in epoch millis. On confirm, year, zero-based
     * month and day are set and the time of day is kept; a null context or calendar does nothing.
     */
    public static void showDatePicker(Context context, int theme, final Calendar calendar, Date minDate, Date maxDate, final OnDateTimeSelected listener) {
        if (calendar != null && context != null) {
            final DatePickerDialog.OnDateSetListener dateSetCallback =
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            calendar.set(year, monthOfYear, dayOfMonth);
                            if (listener != null) {
                                listener.onSelected(calendar);
                            }
                        }
                    };
            DatePickerDialog dpd = new DatePickerDialog(context, theme, dateSetCallback,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (minDate != null) {
                dpd.getDatePicker().setMinDate(minDate.getTime());
            }
            if (maxDate != null) {
                dpd.getDatePicker().setMaxDate(maxDate.getTime());
            }
            dpd.getDatePicker().setCalendarViewShown(false);
            dpd.show();
        }
    }

    /**
     * The listener receives a new Calendar rather than the Date passed in; a null date starts the
     * picker at the current time.
     */
    public static void showTimePickerFor(Context context, int theme, Date date, OnDateTimeSelected listener) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        showTimePicker(context, theme, calendar, listener);
    }

    /**
     * Same as showTimePickerFor, but for the date picker with its optional bounds.
     */
    public static void showDatePickerFor(Context context, int theme, Date date, Date minDate, Date maxDate, OnDateTimeSelected listener) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        showDatePicker(context, theme, cal, minDate, maxDate, listener);
    }

    /**
     * Moves the calendar to the start of its day: for example, 14:35:20.500 becomes 00:00:00.000
     * on the same date. A null calendar is ignored.
     */
    public static void truncateToDay(Calendar calendar) {
        if (calendar != null) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
    }

    /**
     * For example, 14:35:20.500 becomes 14:35:00.000; a null calendar is ignored.
     */
    public static void clearSeconds(Calendar calendar) {
        if (calendar != null) {
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
    }

    /**
     * Called once per confirmed pick with the caller's mutated Calendar.
     */
    public interface OnDateTimeSelected {
        void onSelected(Calendar cal);
    }
}
