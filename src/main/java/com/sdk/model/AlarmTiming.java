/*
 * Takes a snapshot of when an alarm will next fire, measured against the moment create runs, and
 * turns it into localized notification lines. create reads the alarm's next trigger time once,
 * then stores the formatted trigger moment, the remaining duration, today's date and the current
 * month's length. The getters only drop those stored values into string resources. Nothing is
 * recomputed later, so an instance keeps its old countdown until create is called again.
 */
package com.sdk.model;

import android.content.Context;

import com.fenlavo.util.DateFormats;
import com.fenlavo.core.R;
import com.sdk.util.DurationFormat;

import java.util.Calendar;
import java.util.Date;

public class AlarmTiming {

    private SDKAlarm alarm;

    private long createdAt;
    private long triggerTime;
    private long remainingMillis;

    private String triggerText;
    private String afterText;
    private String todayText;

    private int daysInMonth;

    public static AlarmTiming create(SDKAlarm alarm) {
        final AlarmTiming timing = new AlarmTiming();

        timing.alarm = alarm;
        timing.createdAt = System.currentTimeMillis();
        timing.triggerTime = alarm.getNextTriggerTime();
        // Example: a trigger 90000 ms after createdAt gives 90000 here; a past trigger, or -1 from
        // an alarm with no date, gives a negative value.
        timing.remainingMillis = timing.triggerTime - timing.createdAt;

        timing.triggerText = DateFormats.formatDate(new Date(timing.triggerTime),
                DateFormats.getDateTimeFormatter());
        timing.afterText = DurationFormat.formatDuration(timing.remainingMillis);

        final Calendar calendar = Calendar.getInstance();
        timing.todayText = DateFormats.formatDate(calendar.getTime(),
                DateFormats.getDateTimeFormatter());

        // Length of the current month by the default calendar, such as 28 for February in a
        // non-leap year.
        timing.daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        return timing;
    }

    public String getNotifyAfterText(Context context) {
        return context.getResources().getString(R.string.notify_after, afterText);
    }

    public String getNotifyOnText(Context context) {
        return context.getResources().getString(R.string.notify_on, triggerText);
    }

    public String getTodayText(Context context) {
        return context.getResources().getString(R.string.today_is, todayText);
    }

    public String getDaysInMonthText(Context context) {
        return context.getResources().getString(R.string.days_in_month, daysInMonth);
    }

    /**
     * Joins the four lines in a fixed order, one per line.
     */
    public String getSummary(Context context) {
        return getNotifyAfterText(context) + "\n" +
                getNotifyOnText(context) + "\n" +
                getTodayText(context) + "\n" +
                getDaysInMonthText(context);

    }


}
