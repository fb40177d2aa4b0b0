package com.lorsalin.notewidget.model.dto;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.model.db.Alarm;

import java.io.Serializable;

/**
 * The alarm of an ItemDto; the keys follow the alarm columns.
 */
public class AlarmDto implements Serializable {

    @SerializedName("Days")
    public String days;

    @SerializedName("AlarmDate")
    public long alarmDate;

    @SerializedName("AlarmType")
    public int alarmType;

    @SerializedName("Fixed")
    public boolean fixed;

    @SerializedName("RepeatTime")
    public long repeatTime;

    @SerializedName("RepeatCount")
    public long repeatCount;

    @SerializedName("BeginsIn")
    public long beginsIn;

    @SerializedName("EndsIn")
    public long endsIn;

    public static AlarmDto fromAlarm(Alarm alarm) {
        AlarmDto dto = new AlarmDto();
        dto.days = new Gson().toJson(alarm.getDays());
        dto.alarmDate = alarm.alarmDate;
        dto.alarmType = alarm.alarmType;
        dto.fixed = alarm.fixed;
        dto.repeatTime = alarm.repeatTime;
        dto.repeatCount = alarm.repeatCount;
        dto.beginsIn = alarm.beginsIn;
        dto.endsIn = alarm.endsIn;
        return dto;
    }
}
