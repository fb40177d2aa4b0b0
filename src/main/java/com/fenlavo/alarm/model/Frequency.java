/*
 * Computes the next firing time of an alarm in epoch milliseconds, from its saved date
 * (alarm.date) and the current clock, with one rule per repeat mode. Each constant overrides
 * getTime. MINUTELY, HOURLY, DAILY and WEEKLY reduce both instants to a phase of the period
 * through getAlarmTime, and MINUTELY and HOURLY also honour the alarm's from/to window. WEEK_DAYS
 * picks the earliest selected weekday, and MONTHLY and YEARLY move the saved date forward by
 * calendar fields. A saved time at or after now is returned unchanged by every mode, and ONCE
 * returns it even when past; DEFAULT marks that no time was found.
 */
package com.fenlavo.alarm.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.lorsalin.notewidget.R;
import com.fenlavo.alarm.core.AlarmCore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import field.FieldItem;

public enum Frequency
        implements Parcelable {

    /**
     * Returns the saved instant whether or not it has passed; no repetition is computed.
     */
    ONCE(R.string.frequency_once) {
        @Override
        public long getTime(SDKAlarm alarm) {
            Calendar saved = getSavedCalendar(alarm);
            return saved.getTimeInMillis();
        }
    },

    /**
     * Steps by alarm.interval whole minutes inside the from/to window handled by
     * getPeriodicallyAlarmTime; HOURLY below differs only in its unit.
     */
    MINUTELY(R.string.frequency_minutely) {
        @Override
        public long getTime(SDKAlarm alarm) {
            Calendar saved = getSavedCalendar(alarm);
            long savedMillis = saved.getTimeInMillis();

            Calendar current = getCurrentCalendar();
            long currentMillis = current.getTimeInMillis();

            final TimeUnit unit = TimeUnit.MINUTES;
            return getPeriodicallyAlarmTime(alarm, savedMillis, currentMillis, current, saved, unit);
        }
    },

    HOURLY(R.string.frequency_hourly) {
        @Override
        public long getTime(SDKAlarm alarm) {
            Calendar saved = getSavedCalendar(alarm);
            long savedMillis = saved.getTimeInMillis();

            Calendar current = getCurrentCalendar();
            long currentMillis = current.getTimeInMillis();

            final TimeUnit unit = TimeUnit.HOURS;
            return getPeriodicallyAlarmTime(alarm, savedMillis, currentMillis, current, saved, unit);
        }
    },

    DAILY(R.string.frequency_daily) {
        @Override
        public long getTime(SDKAlarm alarm) {
            final long interval = alarm.interval; // Every ? day/days
            Calendar saved = getSavedCalendar(alarm);
            long savedMillis = saved.getTimeInMillis();
            long currentMillis = getCurrentCalendar().getTimeInMillis();

            if (savedMillis < currentMillis) {
                // An interval of 0 is taken as one day, which also keeps the modulo in
                // getAlarmTime from dividing by zero.
                final long daysOfInterval = interval == 0 ? 1 : interval; // Every ? day/days
                // The phase is taken modulo interval days of local time since the epoch, so with
                // interval 2 the result falls only on days an even number of days from the saved
                // date, at the saved time of day.
                savedMillis = getAlarmTime(TimeUnit.DAYS, savedMillis, currentMillis, daysOfInterval, daysOfInterval);
            }

            return savedMillis;
        }
    },

    WEEK_DAYS(R.string.frequency_week_days) {
        @Override
        public long getTime(SDKAlarm alarm) {
            Calendar saved = getSavedCalendar(alarm);
            long savedTimeInMillis = saved.getTimeInMillis();

            Calendar current = getCurrentCalendar();
            long currentTimeInMillis = current.getTimeInMillis();

            // Only a past saved time is recomputed: each selected weekday gives one candidate
            // within the next seven days, and the earliest candidate wins.
            if (savedTimeInMillis < currentTimeInMillis) {
                final int hour = saved.get(Calendar.HOUR_OF_DAY);
                final int minute = saved.get(Calendar.MINUTE);
                final int seconds = saved.get(Calendar.SECOND);

                List<Long> list = new ArrayList<>();
                // Index 0 stands for Monday, so i + 1 matches the numbering of dayOfWeek, Monday 1
                // through Sunday 7.
                List<Boolean> resultList = alarm.getWeekDays();

                // Пробегаем все выбранные дни недели
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i)){
                        final int alarmDayOfWeek = i + 1;

                        // Создаем календарь на основе текущей даты
                        // Присваиваем часы, минуты и секунды
                        Calendar c = (Calendar) current.clone();
                        // The clone keeps today's date and its milliseconds; only hour, minute and
                        // second come from the saved time.
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        c.set(Calendar.SECOND, seconds);
                        c.get(Calendar.DAY_OF_WEEK);

                        // Рассчитываем порядковый день недели (Пн = 1; Вт = 2; Ср = 3; Чт = 4; Пт = 5; Сб = 6; Вс = 7)
                        final int currentDayOfWeek = dayOfWeek(c);
                        final int daysToAdd;

                        if (alarmDayOfWeek < currentDayOfWeek) {
                            // The weekday already passed this week, so the date wraps into next
                            // week. Example: today Friday (5), alarm Tuesday (2), 7 - 5 + 2 = 4
                            // days ahead.
                            daysToAdd = 7 - currentDayOfWeek + alarmDayOfWeek;
                            c.add(Calendar.DAY_OF_WEEK, daysToAdd);
                        } else if (alarmDayOfWeek > currentDayOfWeek) {
                            daysToAdd = alarmDayOfWeek - currentDayOfWeek;
                            c.add(Calendar.DAY_OF_WEEK, daysToAdd);
                        } else {
                            final int currentHour = current.get(Calendar.HOUR_OF_DAY);
                            final int currentMinute = current.get(Calendar.MINUTE);

                            // These points hold only hours and minutes; seconds are ignored in them.
                            final long currentPoint = TimeUnit.HOURS.toMillis(currentHour) + TimeUnit.MINUTES.toMillis(currentMinute);
                            final long alarmPoint = TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(minute);

                            // The calendar already holds today's alarm time; only a passed time moves it a week ahead
                            if (c.getTimeInMillis() <= currentTimeInMillis) {
                                daysToAdd = 7;
                                c.add(Calendar.DAY_OF_WEEK, daysToAdd);
                            }
                        }

                        long timeInMillis = c.getTimeInMillis();

                        // Only candidates after both the saved time and now are kept.
                        if (timeInMillis > savedTimeInMillis && timeInMillis > currentTimeInMillis) {
                            list.add(timeInMillis);
                        }
                    }
                }

                // Сортируем список
                Collections.sort(list);

                if(!list.isEmpty()){
                    savedTimeInMillis = list.get(0);
                }else {
                    // With no weekday selected, the result is DEFAULT.
                    savedTimeInMillis = Frequency.DEFAULT;
                }

            }
            return savedTimeInMillis;
        }
    },

    WEEKLY(R.string.frequency_weekly) {
        @Override
        public long getTime(SDKAlarm alarm) {
            long savedMillis = getSavedCalendar(alarm).getTimeInMillis();
            long currentMillis = getCurrentCalendar().getTimeInMillis();
            // A future saved time is kept. The remainder modulo seven days keeps the
            // saved weekday and local time.
            if (savedMillis >= currentMillis) {
                return savedMillis;
            }
            return getAlarmTime(TimeUnit.DAYS, savedMillis, currentMillis, 7, 7);
        }
    },

    MONTHLY(R.string.frequency_monthly) {
        @Override
        public long getTime(SDKAlarm alarm) {
            Calendar saved = getSavedCalendar(alarm);
            long savedTimeInMillis = saved.getTimeInMillis();
            int alarmDayOfMonth = saved.get(Calendar.DAY_OF_MONTH);

            Calendar current = getCurrentCalendar();
            long currentTimeInMillis = current.getTimeInMillis();
            int currentDayOfMonth = current.get(Calendar.DAY_OF_MONTH);
            int currentMonth = current.get(Calendar.MONTH);
            int currentYear = current.get(Calendar.YEAR);

            // Only a past saved time is moved. The year is replaced first, then month and day are
            // chosen by comparing today's day of month with the saved one; the saved hour, minute
            // and second stay.
            if (savedTimeInMillis < currentTimeInMillis) {
                saved.set(Calendar.YEAR, currentYear);

                if (currentDayOfMonth < alarmDayOfMonth) {
                    saved.set(Calendar.MONTH, currentMonth);
                    // current's maximum is the length of this month, the month just assigned to
                    // saved.
                    int maxDayOfSavedMonth = current.getActualMaximum(Calendar.DAY_OF_MONTH);

                    if (maxDayOfSavedMonth < alarmDayOfMonth) {
                        // A saved day beyond this month's length is clamped to its last day; for
                        // example, day 31 in a 30-day month gives the 30th.
                        saved.set(Calendar.DAY_OF_MONTH, maxDayOfSavedMonth);
                    }

                    // Reached only when today is that clamped last day. If the saved hour and
                    // minute are not after now, this month's slot is gone and the next month is
                    // used. Example: saved day 31, today the 30th at 10:00, alarm at 09:00: the
                    // alarm moves to the next month.
                    if (currentDayOfMonth == maxDayOfSavedMonth && countEqualDaysOfMonths(saved, current)) {
                        // Month 12 rolls over to January of the next year in the default lenient
                        // calendar. Day 1 is set before getActualMaximum so that the maximum
                        // measures the target month and not a date that overflowed into the month
                        // after.
                        saved.set(Calendar.MONTH, currentMonth + 1);
                        saved.set(Calendar.DAY_OF_MONTH, 1);
                        int maxDayOfNextMonth = saved.getActualMaximum(Calendar.DAY_OF_MONTH);

                        if (maxDayOfNextMonth < alarmDayOfMonth) {
                            saved.set(Calendar.DAY_OF_MONTH, maxDayOfNextMonth);
                        } else {
                            saved.set(Calendar.DAY_OF_MONTH, alarmDayOfMonth);
                        }
                    }
                } else if (currentDayOfMonth > alarmDayOfMonth) {
                    // Today is past the saved day, so the alarm goes to the next month, clamped to
                    // that month's length.
                    saved.set(Calendar.MONTH, currentMonth + 1);
                    saved.set(Calendar.DAY_OF_MONTH, 1);
                    int maxDayOfSavedMonth = saved.getActualMaximum(Calendar.DAY_OF_MONTH);

                    if (maxDayOfSavedMonth < alarmDayOfMonth) {
                        saved.set(Calendar.DAY_OF_MONTH, maxDayOfSavedMonth);
                    } else {
                        saved.set(Calendar.DATE, alarmDayOfMonth);
                    }
                } else if (currentDayOfMonth == alarmDayOfMonth) {
                    // Same day as the saved one: today's slot stands unless its hour and minute
                    // are at or before now.
                    saved.set(Calendar.MONTH, currentMonth);

                    if (countEqualDaysOfMonths(saved, current)) {
                        saved.set(Calendar.MONTH, currentMonth + 1);
                        saved.set(Calendar.DAY_OF_MONTH, 1);
                        int maxDayOfSavedMonth = saved.getActualMaximum(Calendar.DAY_OF_MONTH);

                        if (maxDayOfSavedMonth < alarmDayOfMonth) {
                            saved.set(Calendar.DAY_OF_MONTH, maxDayOfSavedMonth);
                        } else {
                            saved.set(Calendar.DATE, alarmDayOfMonth);
                        }
                    }
                }

                savedTimeInMillis = saved.getTimeInMillis();
            }

            return savedTimeInMillis;
        }
    },

    YEARLY(R.string.frequency_yearly) {
        @Override
        public long getTime(SDKAlarm alarm) {

            Calendar saved = getSavedCalendar(alarm);
            long savedTimeInMillis = saved.getTimeInMillis();

            Calendar current = getCurrentCalendar();
            long currentTimeInMillis = current.getTimeInMillis();

            // The three leap flags and the saved month and day are read before saved's year is
            // overwritten, so they describe the saved year, this year and the year after.
            if (savedTimeInMillis < currentTimeInMillis) {
                // getInstance holds the current moment, so newYear lies one year after current.
                Calendar newYear = Calendar.getInstance();
                newYear.add(Calendar.YEAR, 1);

                // A year whose DAY_OF_YEAR maximum exceeds 365 is a leap year.
                boolean highYearSaved = saved.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
                boolean highYearCurrent = current.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
                boolean highYearNew = newYear.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;

                int currentYear = current.get(Calendar.YEAR);
                int savedMonth = saved.get(Calendar.MONTH);
                int savedDayOfMonth = saved.get(Calendar.DAY_OF_MONTH);
                saved.set(Calendar.YEAR, currentYear);

                // days is the span from this year's date to the same date next year. It is 366
                // when that span crosses a leap day: a date in March or later (MONTH above 1, as
                // MONTH counts from 0) with a leap next year, or a January or February date with a
                // leap current year.
                int days = 365;
                if (highYearSaved && highYearCurrent && highYearNew) {
                    days = 365;
                } else if (highYearSaved && !highYearCurrent && highYearNew) {
                    days = savedMonth > 1 ? 366 : 365;
                } else if (!highYearSaved && !highYearCurrent && highYearNew) {
                    days = savedMonth > 1 ? 366 : 365;
                } else if (highYearSaved && highYearCurrent && !highYearNew) {
                    days = savedMonth > 1 ? 365 : 366;
                } else if (!highYearSaved && highYearCurrent && !highYearNew) {
                    days = savedMonth > 1 ? 365 : 366;
                } else if (highYearSaved && !highYearCurrent && !highYearNew && savedMonth <= 1 && savedDayOfMonth == 29) {
                    days = 364;
                }

                // Only a date already passed this year is moved, by a single step of days.
                if (saved.getTimeInMillis() <= currentTimeInMillis) {
                    saved.add(Calendar.DAY_OF_YEAR, days);
                }
                savedTimeInMillis = saved.getTimeInMillis();
            }

            return savedTimeInMillis;
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static final String TAG = "Frequency";
    /**
     * Returned by getTime when no time is found: WEEK_DAYS with no selected day, or MINUTELY and
     * HOURLY past their saved time while from or to is null.
     */
    public static final long DEFAULT = -1L;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public int title;

    Frequency(int titleResId) {
        title = titleResId;
    }

    /**
     * Builds one item per constant in declaration order, so each item's id equals its constant's
     * ordinal.
     */
    public static List<FieldItem> enumFields() {
        List<FieldItem> list = new ArrayList<>();
        for (Frequency val : values()) {
            list.add(new FrequencyItem(val));
        }
        return list;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public long getTime(SDKAlarm alarm) {
        Calendar saved = getSavedCalendar(alarm);
        saved.getTimeInMillis();
        saved.get(Calendar.DAY_OF_MONTH);
        saved.get(Calendar.DAY_OF_WEEK);
        saved.get(Calendar.MONTH);

        Calendar current = getCurrentCalendar();
        current.getTimeInMillis();
        current.get(Calendar.DAY_OF_MONTH);
        current.get(Calendar.DAY_OF_WEEK);
        current.get(Calendar.MONTH);
        current.get(Calendar.YEAR);

        return DEFAULT;
    }

    /**
     * True when the saved hour and minute are at or before the current ones. Seconds are ignored,
     * so a saved time in the current minute counts as passed. MONTHLY uses this to decide whether
     * today's slot is gone.
     */
    public boolean countEqualDaysOfMonths(Calendar saved, Calendar current){
        final int savedHourOfDay = saved.get(Calendar.HOUR_OF_DAY);
        final int savedMinute = saved.get(Calendar.MINUTE);

        final long savedPoint = TimeUnit.HOURS.toMillis(savedHourOfDay) + TimeUnit.MINUTES.toMillis(savedMinute);

        final int currentHour = current.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = current.get(Calendar.MINUTE);

        final long currentPoint = TimeUnit.HOURS.toMillis(currentHour) + TimeUnit.MINUTES.toMillis(currentMinute);

        return savedPoint <= currentPoint;
    }

    public void countNextMonth(Calendar saved, Calendar current) {
        final int currentMonth = current.get(Calendar.MONTH);
        final int alarmDayOfMonth = saved.get(Calendar.DAY_OF_MONTH);

        saved.set(Calendar.MONTH, currentMonth + 1);
        saved.set(Calendar.DAY_OF_MONTH, 1);
        int maxDayOfNextMonth = saved.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (maxDayOfNextMonth < alarmDayOfMonth) {
            saved.set(Calendar.DAY_OF_MONTH, maxDayOfNextMonth);
        } else {
            saved.set(Calendar.DAY_OF_MONTH, alarmDayOfMonth);
        }
    }

    public static final Creator<Frequency> CREATOR = new Creator<Frequency>() {

        public Frequency createFromParcel(Parcel source) {
            // Reads back the ordinal written by writeToParcel, so writer and reader need the same
            // constant order; an out-of-range value throws ArrayIndexOutOfBoundsException.
            return Frequency.values()[source.readInt()];
        }

        public Frequency[] newArray(int size) {
            return new Frequency[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public
    Calendar getCurrentCalendar(){
        Calendar currentDate = Calendar.getInstance();
        // Uses the default zone and locale. The Monday start affects only week-based fields, not
        // DAY_OF_WEEK values, which is why dayOfWeek maps them explicitly.
        currentDate.setFirstDayOfWeek(Calendar.MONDAY);
        return currentDate;
    }

    @NonNull
    public
    Calendar getSavedCalendar(SDKAlarm alarm){
        Calendar savedDate = Calendar.getInstance();
        savedDate.setFirstDayOfWeek(Calendar.MONDAY);
        // Each call returns a new calendar, so MONTHLY and YEARLY can change it without touching
        // alarm.date.
        savedDate.setTime(alarm.date);
        return savedDate;
    }

    public
    static int dayOfWeek(@NonNull Calendar calendar) {
        // Поскольку США считают, что неделя начинается с воскресенья,
        // то воскресенье имеет номер 1, понедельник -- 2,
        // суббота -- 7.
        int result;
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek) {
            case Calendar.MONDAY: {
                result = 1;
                break;
            }

            case Calendar.TUESDAY: {
                result = 2;
                break;
            }

            case Calendar.WEDNESDAY: {
                result = 3;
                break;
            }

            case Calendar.THURSDAY: {
                result = 4;
                break;
            }

            case Calendar.FRIDAY: {
                result = 5;
                break;
            }

            case Calendar.SATURDAY: {
                result = 6;
                break;
            }

            case Calendar.SUNDAY: {
                result = 7;
                break;
            }

            default: {
                result = 0;
                break;
            }
        }

        return result;
    }

    /**
     * Рассчитывает время следующей установки будильника для регулярных периодов запуска
     */
    public
    long getPeriodicallyAlarmTime(SDKAlarm alarm, long savedTimeInMillis, long currentTimeInMillis, Calendar current, Calendar saved, TimeUnit timeUnit) {
        // A saved time at or after now falls through and is returned as is.
        long result = savedTimeInMillis;
        Date from = alarm.fromDate;
        Date to = alarm.toDate;
        // Interval 0 means one unit, which keeps the period passed to getAlarmTime non-zero.
        final long period = alarm.interval == 0 ? 1 : alarm.interval;

        if(savedTimeInMillis < currentTimeInMillis){
            // Both window bounds are needed; with either one null, a past alarm gets DEFAULT.
            if (to != null && from != null) {
                final int currentHour = current.get(Calendar.HOUR_OF_DAY);
                final int currentMinute = current.get(Calendar.MINUTE);

                // Times of day are compared as milliseconds of hour and minute only; the seconds
                // and dates of from and to play no part here.
                final long currentPoint = TimeUnit.HOURS.toMillis(currentHour) + TimeUnit.MINUTES.toMillis(currentMinute);

                Calendar fromCalendar = Calendar.getInstance();
                fromCalendar.setTime(from);

                int fromHour = fromCalendar.get(Calendar.HOUR_OF_DAY);
                int fromMinute = fromCalendar.get(Calendar.MINUTE);

                final long fromPoint = TimeUnit.HOURS.toMillis(fromHour) + TimeUnit.MINUTES.toMillis(fromMinute);

                Calendar toCalendar = Calendar.getInstance();
                toCalendar.setTime(to);

                int toHour = toCalendar.get(Calendar.HOUR_OF_DAY);
                int toMinute = toCalendar.get(Calendar.MINUTE);

                final long toPoint = TimeUnit.HOURS.toMillis(toHour) + TimeUnit.MINUTES.toMillis(toMinute);

                // The branch is chosen by the full Date values, not their times of day. With from
                // before to, the window is [from, to) in one day: inside it the alarm steps by the
                // period. Outside it the alarm is set to from's hour and minute, keeping the saved
                // date and seconds, then to the next such time after now. Example: window 09:00 to
                // 18:00, now 20:30, next alarm 09:00 tomorrow.
                if (from.before(to)) {
                    if (currentPoint >= fromPoint && toPoint > currentPoint) {
                        result = getAlarmTime(timeUnit, savedTimeInMillis, currentTimeInMillis, period, period);
                    } else {
                        saved.set(Calendar.HOUR_OF_DAY, fromHour);
                        saved.set(Calendar.MINUTE, fromMinute);
                        savedTimeInMillis = saved.getTimeInMillis();
                        result = getAlarmTime(TimeUnit.DAYS, savedTimeInMillis, currentTimeInMillis, 1, 1);
                    }
                } else if (currentPoint < fromPoint && toPoint <= currentPoint) {
                    saved.set(Calendar.HOUR_OF_DAY, fromHour);
                    saved.set(Calendar.MINUTE, fromMinute);
                    savedTimeInMillis = saved.getTimeInMillis();
                    result = getAlarmTime(TimeUnit.DAYS, savedTimeInMillis, currentTimeInMillis, 1, 1);
                } else {
                    result = getAlarmTime(timeUnit, savedTimeInMillis, currentTimeInMillis, period, period);
                }
            } else {
                result = Frequency.DEFAULT;
            }
        }

        return result;
    }

    /**
     * Рассчитывает дельту регулярных периодов для установки будильника
     */
    public
    long getAlarmTime(TimeUnit timeUnit, long savedTimeInMillis, long currentTimeInMillis, long fromExpiration, long toExpiration) {
        // A zero fromExpiration makes periodTime zero, and the % below then throws
        // ArithmeticException. DAILY, MINUTELY and HOURLY map interval 0 to 1 for this reason.
        long periodTime = timeUnit.toMillis(fromExpiration);
        long expirationTime = timeUnit.toMillis(toExpiration);

        long alarmTime;

        // Both instants are reduced to their phase within one period of local time, so that a
        // change of the zone offset, such as daylight saving, keeps the local time of day. The
        // result keeps the saved phase and is the first such instant strictly after now. For
        // example, with a one-hour period, saved at :15 and now at :40 give 900,000 − 2,400,000 +
        // 3,600,000 = 2,100,000 ms, which lands 35 minutes later at :15.
        TimeZone zone = TimeZone.getDefault();
        long savedDiff = (savedTimeInMillis + zone.getOffset(savedTimeInMillis)) % periodTime;
        long currentDiff = (currentTimeInMillis + zone.getOffset(currentTimeInMillis)) % periodTime;

        long diff = savedDiff - currentDiff;
        if (diff <= 0) {
            // With the equal from and to expirations that every caller passes, diff ends in (0,
            // period]. A saved phase equal to now's phase therefore gives a full period ahead
            // rather than now.
            diff += expirationTime;
        }

        alarmTime = currentTimeInMillis + diff;
        // An offset that changes before the alarm moves it by the change, unless that would put
        // it at or before now, as for a local time that the change skips.
        long shift = (zone.getOffset(alarmTime) - zone.getOffset(currentTimeInMillis)) % periodTime;
        if (diff > shift) {
            alarmTime -= shift;
        }

        return alarmTime;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public final static class FrequencyItem extends FieldItem {

        public FrequencyItem(Frequency val) {
            // AlarmCore's instance must hold a context here, since the title resource is resolved
            // when the item is built. The item's id is the constant's ordinal.
            super(val.ordinal(), AlarmCore.getInstance().context.getString(val.title), 0L);
        }

    }

}
