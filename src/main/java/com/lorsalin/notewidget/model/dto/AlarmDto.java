package com.lorsalin.notewidget.model.dto;

import com.google.gson.annotations.SerializedName;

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
}
