package com.googlecode.android.widgets.DateSlider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the DateSlider widget library (not served): holds the time that its ScrollLayout
 * children show and change, never earlier than the minimum time.
 */
public class SliderContainer extends LinearLayout {

    public interface OnTimeChangeListener {
        void onTimeChange(Calendar time);
    }

    private Calendar time = Calendar.getInstance();
    private Calendar minTime;
    private int minuteInterval = 1;
    private OnTimeChangeListener listener;
    final List<ScrollLayout> strips = new ArrayList<>();

    public SliderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    public void setMinuteInterval(int minuteInterval) {
        this.minuteInterval = minuteInterval;
    }

    public void setMinTime(Calendar minTime) {
        this.minTime = (Calendar) minTime.clone();
    }

    public void setTime(Calendar time) {
        this.time = (Calendar) time.clone();
        refresh();
    }

    public Calendar getTime() {
        return (Calendar) time.clone();
    }

    void shift(int field, int steps) {
        time.add(field, field == Calendar.MINUTE ? steps * minuteInterval : steps);
        if (minTime != null && time.before(minTime)) time = (Calendar) minTime.clone();
        refresh();
        if (listener != null) listener.onTimeChange(time);
    }

    private void refresh() {
        for (ScrollLayout strip : strips) strip.invalidate();
    }
}
