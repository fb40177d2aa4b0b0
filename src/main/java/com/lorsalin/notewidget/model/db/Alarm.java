/*
 * Stores one item's reminder schedule as an ActiveAndroid row and converts it to and from AlarmDto
 * (fromData/toData) and SDKAlarm (loadFromSdkAlarm/toSdkAlarm). alarmType is an int code mapped to
 * Frequency both ways: 1 ONCE, 2 WEEK_DAYS, 3 MINUTELY, 4 HOURLY, 5 DAILY, 6 WEEKLY, 7 MONTHLY, 8
 * YEARLY, with 0 also read as ONCE. Week days are kept as a Gson JSON string of booleans.
 * configureSdkAlarm and toSdkAlarm read getId() and item, so they need a saved row with its item
 * set.
 */
package com.lorsalin.notewidget.model.db;

import android.os.Bundle;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.model.dto.AlarmDto;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.sdk.model.Frequency;
import com.sdk.model.SDKAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@Table(name = "Alarm")
public class Alarm extends Model {

    /**
     * getDays hands this same list instance to every caller that falls back to it, so a change
     * made through one alarm is seen by all of them.
     */
    public static transient List<Boolean> defaultDays = new ArrayList<>(Arrays.asList(false, false, false, false
            , false, false, false));

    /**
     * Builds a one-shot alarm dated now, titled with the note's display title and coloured by the
     * item's rating. It sets no id, unlike configureSdkAlarm.
     */
    public static SDKAlarm createAlarm(Note note, Item item) {
        SDKAlarm alarm = new SDKAlarm(note.getDisplayTitle(), item.getText(), new Date(), Frequency.ONCE);
        alarm.setColor(Style.getInstance().getTextColorByIndex(item.rating));
        return alarm;
    }
    
    @Column(name = "Fixed")
    public boolean fixed;

    @Column(name = "AlarmType")
    public int alarmType;

    @Column(name = "AlarmDate")
    public long alarmDate;

    /**
     * Epoch milliseconds, like endsIn; toSdkAlarm treats 0 and -1 as no begin date.
     */
    @Column(name = "BeginsIn")
    public long beginsIn;

    @Column(name = "EndsIn")
    public long endsIn;

    @Column(name = "RepeatTime")
    public long repeatTime;

    @Column(name = "RepeatCount")
    public long repeatCount;

    @Column(name = "RepeatCountLeft")
    public long repeatCountLeft;

    /**
     * JSON text such as "[true,false,false,false,false,false,false]"; null when cleared.
     */
    @Column(name = "Days")
    private String days;

    @Column(name = "Item")
    public Item item;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setAlarmDate(long alarmDate) {
        this.alarmDate = alarmDate;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setRepeatTime(long repeatTime) {
        this.repeatTime = repeatTime;
    }

    public void setRepeatCount(long repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Gson gives null for a null string, so both a null and a "[]" column fall back to
     * defaultDays.
     */
    public List<Boolean> getDays() {
        List<Boolean> list = DataManager.getInstance().getGson()
                .fromJson(days, new TypeToken<ArrayList<Boolean>>() {
                }.getType());
        return list == null || list.size() == 0 ? defaultDays : list;
    }

    /**
     * Copies days whatever the alarmType. toData drops days unless the type is 2, so a DTO round
     * trip for other types loses them. item is left untouched.
     */
    public void fromData(AlarmDto alarmDto) {
        days = alarmDto.days;
        alarmDate = alarmDto.alarmDate;
        alarmType = alarmDto.alarmType;
        fixed = alarmDto.fixed;
        repeatTime = alarmDto.repeatTime;
        repeatCount = alarmDto.repeatCount;
        beginsIn = alarmDto.beginsIn;
        endsIn = alarmDto.endsIn;
    }

    /**
     * getId().longValue() fails before the row has an id, and the cast to int wraps ids above
     * Integer.MAX_VALUE, so 2147483648 becomes -2147483648.
     */
    public void configureSdkAlarm(SDKAlarm alarm) {
        alarm.setId((int) getId().longValue());
        Bundle extras = new Bundle();
        extras.putLong("item_id", item.getId());
        alarm.setExtras(extras);
        alarm.setColor(Style.getInstance().getTextColorByIndex(item.rating));
    }

    public void setDays(List<Boolean> days) {
        if (days != null) {
            this.days = DataManager.getInstance().getGson().toJson(days,
                    new TypeToken<ArrayList<Boolean>>() {
                    }.getType());
            Logger.debug("days", this.days);
        } else {
            this.days = null;
        }
    }

    public AlarmDto toData() {
        AlarmDto data = new AlarmDto();
        // week days are only kept for the week-days repeat type
        if (alarmType == 2) {
            data.days = days;
        }
        data.alarmDate = alarmDate;
        data.alarmType = alarmType;
        data.fixed = fixed;
        data.repeatTime = repeatTime;
        data.repeatCount = repeatCount;
        data.beginsIn = beginsIn;
        data.endsIn = endsIn;
        return data;
    }

    /**
     * Inverse of the switch in toSdkAlarm. A frequency missing from the cases leaves type 0, which
     * toSdkAlarm reads back as ONCE. Week days are stored for every frequency.
     */
    public void loadFromSdkAlarm(SDKAlarm model) {
        fixed = model.isOngoing();
        repeatCount = model.getRepeatCount();
        repeatTime = model.getRepeatInterval();
        alarmDate = model.getDateMillis();
        beginsIn = model.getBeginMillis();
        endsIn = model.getEndMillis();
        setDays(model.getWeekDays());
        int type = 0;
        switch (model.getFrequency()) {
            case ONCE:
                type = 1;
                break;
            case MINUTELY:
                type = 3;
                break;
            case HOURLY:
                type = 4;
                break;
            case DAILY:
                type = 5;
                break;
            case WEEKLY:
                type = 6;
                break;
            case WEEK_DAYS:
                type = 2;
                break;
            case MONTHLY:
                type = 7;
                break;
            case YEARLY:
                type = 8;
                break;
        }
        alarmType = type;
    }

    /**
     * The title comes from item.note.title, not from getDisplayTitle as in createAlarm, so item
     * and its note must be set.
     */
    public SDKAlarm toSdkAlarm() {
        SDKAlarm alarm = new SDKAlarm();
        alarm.setId((int) getId().longValue());
        alarm.setTitle(item.note.title);
        alarm.setMessage(item.text);
        alarm.setOngoing(fixed);
        alarm.setRepeatCount(repeatCount);
        alarm.setRepeatInterval(repeatTime);
        if (beginsIn != 0 && beginsIn != -1) {
            alarm.setBeginDate(new Date(beginsIn));
        }
        if (endsIn != 0 && endsIn != -1) {
            alarm.setEndDate(new Date(endsIn));
        }
        alarm.setWeekDays(getDays());
        Frequency frequency = null;
        alarm.getExtras().putLong("item_id", item.getId());
        // alarmDate 0 means unset, so no date is passed on.
        if (alarmDate != 0) {
            alarm.setDate(new Date(alarmDate));
        }
        // A code outside 0 to 8 leaves frequency null, and that null is passed to setFrequency.
        switch (alarmType) {
            case 0:
            case 1:
                frequency = Frequency.ONCE;
                break;
            case 3:
                frequency = Frequency.MINUTELY;
                break;
            case 4:
                frequency = Frequency.HOURLY;
                break;
            case 5:
                frequency = Frequency.DAILY;
                break;
            case 2:
                frequency = Frequency.WEEK_DAYS;
                break;
            case 6:
                frequency = Frequency.WEEKLY;
                break;
            case 7:
                frequency = Frequency.MONTHLY;
                break;
            case 8:
                frequency = Frequency.YEARLY;
                break;
        }
        alarm.setFrequency(frequency);
        alarm.setColor(Style.getInstance().getTextColorByIndex(item.rating));

        return alarm;
    }

}
