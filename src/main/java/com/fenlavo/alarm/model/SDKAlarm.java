package com.fenlavo.alarm.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import dates.DateConverter;

import json.JsonModel;
import json.Updatable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm model stored as JSON and passed between components as a Parcel; the two formats carry
 * different fields.
 */
public class SDKAlarm extends JsonModel implements Parcelable, Updatable {

    /**
     * Default used whenever weekDays is missing or unreadable: five true entries followed by two
     * false.
     */
    public static final ArrayList<Boolean> defaultWeekDays = new ArrayList<Boolean>(Arrays.asList(
            Boolean.TRUE,
            Boolean.TRUE,
            Boolean.TRUE,
            Boolean.TRUE,
            Boolean.TRUE,
            Boolean.FALSE,
            Boolean.FALSE));

    /** Default constructor that should create new object
     */
    public SDKAlarm() {
        // A new alarm gets a random non-zero-checked id only when alarmId is still 0.
        ensureId();
    }

    public SDKAlarm(String title, String message, Date scheduledDate, Frequency frequency) {
        this();
        this.title = title;
        this.message = message;
        this.scheduledDate = scheduledDate;
        this.frequency = frequency;
    }

    /** Creates an instance without generating an id.
     */
    public SDKAlarm(int unused) {}

    /** Restores this object from its json attributes.
     *
     * @param wrapper     json data model
     */
    @Override
    public final void fromJson(JSONObject wrapper) {
        if (wrapper != null) {
            try {

                String dateValue;
                // A missing id reads as 0, and optString yields "" for missing text keys.
                alarmId = wrapper.optInt("id");
                title = wrapper.optString("title");
                message = wrapper.optString("message");
                weekDays = wrapper.optString("weekDays");
                color = wrapper.optInt("color");
                repeatInterval = wrapper.optLong("repeatInt");
                repeatCount = wrapper.optLong("repeatCount");

                dateValue = wrapper.optString("date");
                if (!TextUtils.isEmpty(dateValue)) scheduledDate = DateConverter.parse(dateValue, DateConverter.defaultFormat());

                dateValue = wrapper.optString("beginsIn");
                if (!TextUtils.isEmpty(dateValue)) beginDate = DateConverter.parse(dateValue, DateConverter.defaultFormat());

                dateValue = wrapper.optString("endsIn");
                if (!TextUtils.isEmpty(dateValue)) endDate = DateConverter.parse(dateValue, DateConverter.defaultFormat());

                ongoing = wrapper.optBoolean("ongoing");

                dateValue = wrapper.optString("frequency");
                // An unknown name makes valueOf throw IllegalArgumentException; the frequency is
                // then left as it was.
                try {
                    if (!TextUtils.isEmpty(dateValue)) frequency = Frequency.valueOf(dateValue);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // the container is instantiated by its class name and restored from its own json
                if (wrapper.has("container") && wrapper.has("container_name")) {
                    containerName = wrapper.getString("container_name");
                    String json = wrapper.getString("container");
                    JsonModel operation = null;
                    if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(containerName)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The class must be a JsonModel with a public no-argument constructor;
                            // any failure leaves container null.
                            operation = (JsonModel) Class.forName(containerName).getConstructor().newInstance();
                            operation.fromJson(jsonObject);
                        } catch (Throwable ignored) {}
                    }
                    // Replaces any existing container, with null when restoring failed.
                    container = operation;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Returns json attributes that represent this object.
     */
    @Override
    public final JSONObject toJson() throws Throwable {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", alarmId);
            jsonObject.put("title", title);
            jsonObject.put("message", message);
            // When scheduledDate is null this removes "date"; otherwise the formatted string below
            // overwrites it.
            jsonObject.put("date", scheduledDate);
            // fromJson reads this back with Frequency.valueOf, so the stored value must be the
            // constant's name.
            jsonObject.put("frequency", frequency);
            jsonObject.put("weekDays", weekDays);
            jsonObject.put("color", color);
            jsonObject.put("repeatInt", repeatInterval);
            jsonObject.put("repeatCount", repeatCount);
            jsonObject.put("ongoing", ongoing);

            if (scheduledDate != null)
                jsonObject.put("date", DateConverter.format(scheduledDate, DateConverter.defaultFormat()));

            if (beginDate != null)
                jsonObject.put("beginsIn", DateConverter.format(beginDate, DateConverter.defaultFormat()));

            if (endDate != null) jsonObject.put("endsIn", DateConverter.format(endDate, DateConverter.defaultFormat()));

            // The container is written only together with its class name, which fromJson needs to
            // instantiate it.
            if (container != null) {
                jsonObject.put("container", container.toJson());
                jsonObject.put("container_name", containerName);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int alarmId;
    public String title;
    public String message;
    public String weekDays;
    public int color;
    public Frequency frequency;
    public Date scheduledDate;
    public boolean ongoing;

    public long repeatInterval;
    public long repeatCount;
    public Date beginDate;
    public Date endDate;

    public String containerName;
    public JsonModel container;
    public Bundle extras;

    public final int ensureId() {
        // An int id compared with 0L; the random value is folded into a non-negative int.
        if (alarmId == 0L) alarmId = Math.abs((int) Math.abs(UUID.randomUUID().getMostSignificantBits()));
        return alarmId;
    }

    public final List<Boolean> getWeekDays() {
        List<Boolean> result = new ArrayList<>();
        try {
            String data = weekDays;
            if (!TextUtils.isEmpty(data)) {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++)
                    result.add(jsonArray.optBoolean(i));
            }
        } catch (Throwable e) {
            Log.e("AlarmJsonUtils", "can't create object", e);
        }
        // Returns a copy of defaultWeekDays when nothing was parsed, so changing the result
        // affects no other alarm.
        return result.size() == 0 ? new ArrayList<>(SDKAlarm.defaultWeekDays) : result;
    }

    public final void setWeekDays(List<Boolean> data) {
        weekDays = null;
        try {
            // Only a list of exactly seven entries is stored; anything else clears weekDays and
            // getWeekDays falls back to the defaults.
            if (data != null && data.size() == 7) {
                weekDays = new JSONArray(data).toString();
            }
        } catch (Throwable e) {
            Log.e("AlarmJsonUtils", "can't create object", e);
        }
    }

    public final String toStringWithChannel(Channel channel) {
        String containerInfo = "";
        if (container != null) containerInfo = "container=" + container.toString();
        return "Alarm{" +
                "id='" + alarmId + '\'' +
                ", date='" + scheduledDate + '\'' +
                ", pinned='" + ongoing + '\'' +
                ", frequency='" + frequency +
                ", weekDays='" + weekDays +
                ", title='" + title +
                ", message='" + message +
                ", color='" + color +
                ", channel='" + channel + '\'' +
                containerInfo + "'}";
    }

    /// Implement Parcelable

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field order here must match createFromParcel exactly. Only containerName is parcelled,
        // not container, so a parcelled copy has a null container.
        dest.writeInt(alarmId);
        dest.writeString(title);
        dest.writeString(message);
        // -1 marks a null date, so a Date of exactly -1 ms reads back as null.
        dest.writeLong(scheduledDate != null ? scheduledDate.getTime() : -1L);
        dest.writeLong(beginDate != null ? beginDate.getTime() : -1L);
        dest.writeLong(endDate != null ? endDate.getTime() : -1L);
        dest.writeByte((byte) (ongoing ? 1 : 0));
        dest.writeLong(repeatInterval);
        dest.writeLong(repeatCount);
        dest.writeParcelable(frequency, flags);
        dest.writeString(weekDays);
        dest.writeInt(color);
        dest.writeString(containerName);
        dest.writeBundle(extras);
    }

    public static final Creator<SDKAlarm> CREATOR = new Creator<SDKAlarm>() {
        @Override
        public SDKAlarm createFromParcel(Parcel in) {
            // Dates are restored with the same -1 sentinel used in writeToParcel.
            SDKAlarm alarm = new SDKAlarm(0);
            alarm.alarmId = in.readInt();
            alarm.title = in.readString();
            alarm.message = in.readString();
            long date = in.readLong();
            alarm.scheduledDate = date == -1L ? null : new Date(date);
            date = in.readLong();
            alarm.beginDate = date == -1L ? null : new Date(date);
            date = in.readLong();
            alarm.endDate = date == -1L ? null : new Date(date);
            alarm.ongoing = in.readByte() != 0;
            alarm.repeatInterval = in.readLong();
            alarm.repeatCount = in.readLong();
            alarm.frequency = in.readParcelable(Frequency.class.getClassLoader());
            alarm.weekDays = in.readString();
            alarm.color = in.readInt();
            alarm.containerName = in.readString();
            alarm.extras = in.readBundle();
            return alarm;
        }

        @Override
        public SDKAlarm[] newArray(int size) {
            return new SDKAlarm[size];
        }
    };

    @Override
    public final void update(Object obj) {
        throw new NullPointerException();
    }

}
