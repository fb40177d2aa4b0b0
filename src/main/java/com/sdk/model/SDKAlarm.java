/*
 * Holds one alarm's content, schedule and display settings and moves it between a Parcel, a
 * JSONObject and a debug string. Dates are nullable Date fields, but the Parcel and the
 * millisecond getters encode a missing date as -1. Schedule questions go through Frequency:
 * getNextTriggerTime hands the alarm itself to the frequency, which computes the next time from
 * it. Week days are kept as a JSON string of booleans and turned into a list on each read, with a
 * workday default when nothing usable is stored.
 */
package com.sdk.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenlavo.base.JsonEntity;
import com.fenlavo.util.DateFormats;
import com.fenlavo.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class SDKAlarm extends JsonEntity implements Parcelable {

    /**
     * Zero means unassigned; generateId only fills it in while it is zero.
     */
    private int id;

    private String title;
    private String message;
    private Date date;
    private boolean ongoing;
    private Date beginDate;
    private Date endDate;

    /**
     * JSON array text of seven booleans, or null; getWeekDays supplies the default when it is null
     * or yields no entries.
     */
    private String weekDays;
    private int color;

    private long repeatInterval;
    private long repeatCount;

    private Frequency frequency;
    private Bundle extras;

    /**
     * The container is rebuilt from JSON by this model name. Only the name, not the container
     * object, is written to a Parcel, so an alarm read from a Parcel has a null container.
     */
    private String containerName;
    private JsonEntity container;

    /**
     * Every constructor except the Parcel one gives the alarm a random id through generateId.
     */
    public SDKAlarm() {
        generateId();
    }

    public SDKAlarm(String title, String message) {
        this.title = title;
        this.message = message;
        generateId();
    }

    public SDKAlarm(String title, String message, Date date, Frequency frequency) {
        this.title = title;
        this.message = message;
        this.date = date;
        this.frequency = frequency;
        generateId();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. The id comes from the parcel, so generateId is not called
     * here.
     */
    protected SDKAlarm(Parcel in) {
        id = in.readInt();
        title = in.readString();
        message = in.readString();

        // -1 marks a missing date
        final long date = in.readLong();
        this.date = date == -1 ? null : new Date(date);

        final long beginDate = in.readLong();
        this.beginDate = beginDate == -1 ? null : new Date(beginDate);

        final long endDate = in.readLong();
        this.endDate = endDate == -1 ? null : new Date(endDate);

        // Booleans travel as one byte, 1 for true and 0 for false.
        ongoing = in.readByte() != 0;

        repeatInterval = in.readLong();
        repeatCount = in.readLong();

        // Frequency is itself a Parcelable, so it is read back with its own class loader.
        frequency = in.readParcelable(Frequency.class.getClassLoader());

        weekDays = in.readString();

        color = in.readInt();

        containerName = in.readString();
        extras = in.readBundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeLong(beginDate != null ? beginDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeByte((byte)(ongoing ? 1 : 0));
        dest.writeLong(repeatInterval);
        dest.writeLong(repeatCount);
        dest.writeParcelable(frequency, flags);
        dest.writeString(weekDays);
        dest.writeInt(color);

        dest.writeString(containerName);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a debug string that includes the given action; the container's text is appended only
     * when a container is set.
     */
    public String describe(NotifyAction action) {
        String description = "Alarm{" +
                "id='" + id + '\'' +
                ", date='" + date + '\'' +
                ", pinned='" + ongoing + '\'' +
                ", frequency='" + frequency +
                ", weekDays='" + weekDays +
                ", title='" + title +
                ", message='" + message +
                ", color='" + color +
                ", action='" + action + '\'';

        if (container != null) {
            description += "container=" + container.toString();
        }

        description += "'}";

        return description;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject result = new JSONObject();

        try {
            result.put("id", id);
            result.put("title", title);
            result.put("message", message);
            // When date is set this entry is replaced by the ISO string below, since a later put
            // under the same key overwrites the earlier one.
            result.put("date", date);
            result.put("frequency", frequency);

            result.put("weekDays", weekDays);
            result.put("color", color);

            result.put("repeatInt", repeatInterval);
            result.put("repeatCount", repeatCount);

            result.put("ongoing", ongoing);

            if (date != null) {
                result.put("date", DateFormats.formatDate(date, DateFormats.getIsoFormatter()));
            }

            if (beginDate != null) {
                result.put("beginsIn", DateFormats.formatDate(beginDate, DateFormats.getIsoFormatter()));
            }

            if (endDate != null) {
                result.put("endsIn", DateFormats.formatDate(endDate, DateFormats.getIsoFormatter()));
            }

            if (container != null) {
                result.put("container", container.toJson());
                result.put("container_name", containerName);
            }

        } catch (Throwable e) {
            // Any failure is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void fromJson(JSONObject json) {
        // A null json leaves the alarm unchanged.
        if (json != null) {

            // Missing keys read as 0, an empty string or false, so these fields are overwritten
            // even when absent; a JSON without "id" sets the id to 0.
            id = json.optInt("id");
            title = json.optString("title");
            message = json.optString("message");

            weekDays = json.optString("weekDays");
            color = json.optInt("color");

            repeatInterval = json.optLong("repeatInt");
            repeatCount = json.optLong("repeatCount");

            // Dates, frequency and container are only replaced when their key holds a non-empty
            // value, so absent keys keep the values already held.
            String dateString = json.optString("date");
            if (!TextUtils.isEmpty(dateString)) {
                date = DateFormats.parseDate(dateString, DateFormats.getIsoFormatter());
            }

            dateString = json.optString("beginsIn");
            if (!TextUtils.isEmpty(dateString)) {
                beginDate = DateFormats.parseDate(dateString, DateFormats.getIsoFormatter());
            }

            dateString = json.optString("endsIn");
            if (!TextUtils.isEmpty(dateString)) {
                endDate = DateFormats.parseDate(dateString, DateFormats.getIsoFormatter());
            }

            ongoing = json.optBoolean("ongoing");

            String frequencyString = json.optString("frequency");
            if (!TextUtils.isEmpty(frequencyString)) {
                // An unknown name makes valueOf throw IllegalArgumentException; the frequency is
                // then left as it was.
                try {
                    frequency = Frequency.valueOf(frequencyString);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            try {
                // The container is read only when both keys are present; a JSONException is
                // printed and leaves whatever was assigned before it.
                if (json.has("container") && json.has("container_name")) {
                    containerName = json.getString("container_name");
                    container = JsonUtils.parseModelByName(json.getString("container"), containerName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds alarms through the Parcel constructor; newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<SDKAlarm> CREATOR = new Parcelable.Creator<SDKAlarm>() {

        public SDKAlarm readFromParcel(Parcel in) {
            return new SDKAlarm(in);
        }

        public SDKAlarm[] arrayOf(int len) {
            return new SDKAlarm[len];
        }

        @Override
        public SDKAlarm createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SDKAlarm[] newArray(int size) {
            return arrayOf(size);
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public int getColor() {
        return color;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public long getRepeatCount() {
        return repeatCount;
    }

    /**
     * Created on first use so callers can add values directly to the returned bundle, which then
     * travels with the alarm in a Parcel.
     */
    public Bundle getExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * These three getters return -1 for a missing date, the same marker used in the Parcel.
     */
    public long getDateMillis() {
        return date != null ? date.getTime() : -1;
    }

    public long getBeginMillis() {
        return beginDate != null ? beginDate.getTime() : -1;
    }

    public long getEndMillis() {
        return endDate != null ? endDate.getTime() : -1;
    }

    public Frequency getFrequency() {
        // Stores ONCE in the field; getNextTriggerTime treats a missing frequency as ONCE as well.
        if (frequency == null) {
            frequency = Frequency.ONCE;
        }
        return frequency;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public long getNextTriggerTime() {
        // Returns -1 unless a date is set; a missing frequency counts as ONCE.
        if (date != null) {
            return (frequency != null ? frequency : Frequency.ONCE).getTime(this);
        }
        return -1;
    }

    /**
     * Seven entries, the first five true. Every alarm without stored days gets its own copy of this
     * list, so changing a returned list affects no other alarm.
     */
    private static final List<Boolean> DEFAULT_WEEK_DAYS = new ArrayList<>(Arrays.asList(
            true, true, true, true, true, false, false
    ));

    /**
     * Parses the stored string on every call, so editing the returned list does not change the
     * stored text; call setWeekDays to keep changes.
     */
    public List<Boolean> getWeekDays() {
        List<Boolean> result = JsonUtils.parseBooleanList(weekDays);
        if (result == null || result.size() == 0) {
            result = new ArrayList<>(DEFAULT_WEEK_DAYS);
        }
        return result;
    }

    public void setWeekDays(List<Boolean> weekDays) {
        // Only a list of exactly seven entries is stored; any other size, or null, clears the
        // field. Example: a five-entry list is dropped, and later reads give the default of true
        // for the first five days and false for the last two.
        if (weekDays != null && weekDays.size() == 7) {
            this.weekDays = JsonUtils.booleanListToJson(weekDays);
        } else {
            this.weekDays = null;
        }
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public void setRepeatCount(long repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Assigns a random id taken from the low 32 bits of the UUID's most significant half and
     * passed through Math.abs, but only while id is still 0; later calls return the existing id
     * unchanged.
     */
    public int generateId() {
        if (id == 0) {
            id = Math.abs((int) Math.abs(UUID.randomUUID().getMostSignificantBits()));
        }
        return id;
    }
}
