/*
 * Stopwatch persisted by ActiveAndroid and tied to an Item. It stores only two epoch-millisecond
 * timestamps and derives its state from them, with zero meaning unset. run() stamps the start and
 * complete() stamps the end; update() copies both from an export object and clear() zeroes them.
 * Elapsed time and the duration and start labels are computed from these values on each call.
 */
package com.lorsalin.notewidget.model.db;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorsalin.notewidget.model.export_import.ExpStopwatch;
import com.fenlavo.util.DateFormats;
import com.fenlavo.util.DateFormatter;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@Table(name = "Stopwatch")
public final class Stopwatch extends Model {

    public static final int CLEAR = 0;
    public static final int RUN = 1;
    public static final int COMPLETE = 2;

    @Column(name = "startsAt")
    public long startsAt;

    @Column(name = "endsAt")
    public long endsAt;

    @Column(name = "Item")
    public Item item;

    public void update(ExpStopwatch exp) {
        if (exp == null)
            return;

        this.startsAt = exp.startsAt;
        this.endsAt = exp.endsAt;
    }

    public void clear() {
        this.startsAt = 0L;
        this.endsAt = 0L;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return this.item;
    }

    /**
     * Running means started but not ended; any nonzero endsAt reads as completed regardless of
     * startsAt.
     */
    public boolean isRunning() {
        return startsAt != 0L && endsAt == 0L;
    }

    public boolean isCompleted() {
        return endsAt != 0L;
    }

    public boolean isEmpty() {
        return startsAt == 0L && endsAt == 0L;
    }

    /**
     * Only startsAt changes, so after complete() the state stays COMPLETE until clear() resets
     * endsAt.
     */
    public void run() {
        this.startsAt = System.currentTimeMillis();
    }

    public void complete() {
        this.endsAt = System.currentTimeMillis();
    }

    public String getStartAtLabel() {
        long startsAt = this.startsAt;
        DateFormatter style = DateFormats.getDateTimeFormatter();
        if (startsAt != 0L) {
            try {
                return DateFormats.formatDate(new Date(startsAt), style);
            } catch (Throwable e) {
                Log.w("DateUtil", e);
                return "";
            }
        }
        return "";
    }

    public long getStartsAt() {
        return startsAt;
    }

    public long getEndsAt() {
        return endsAt;
    }

    /**
     * While running, the value grows with the clock on every call; once completed it is fixed.
     */
    public long getTime() {
        if (isRunning()) {
            return System.currentTimeMillis() - startsAt;
        } else if (isCompleted()) {
            return endsAt - startsAt;
        } else {
            return 0L;
        }
    }

    public int getState() {
        if (isRunning()) return RUN;
        else if (isCompleted()) return COMPLETE;
        else return CLEAR;
    }

    public String getDurationLabel() {
        String label = "";
        long milli = getTime();
        // Negative spans become -1, which truncates to zero in every unit and prints 00:00:00.
        if (milli < 0)
            milli = -1;

        long days = TimeUnit.MILLISECONDS.toDays(milli);
        milli -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(milli);
        milli -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(milli);
        milli -= TimeUnit.MINUTES.toMillis(minutes);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(milli);

        // Days appear only when nonzero; e.g. 90061000 ms gives 01:01:01:01, while 3723000 ms
        // gives 01:02:03.
        if (days != 0)
            label += days < 10 ? "0" + days + ":" : days + ":";
        if (hours < 10)
            label += "0" + hours + ":";
        else
            label += hours + ":";
        if (minutes < 10)
            label += "0" + minutes + ":";
        else
            label += minutes + ":";

        if (seconds < 10)
            label += "0" + seconds;
        else
            label += seconds;

        return label;
    }
}
