package com.fenlavo.alarm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification channels; each constant carries its channel id, title and description.
 */
public enum Channel implements Parcelable {

    REMINDER("notification_high", "Important", "Important"),
    MESSAGE("notification_message", "Message", "Message"),
    PIN("notification_low", "Pinned", "Pinned"),
    INFO("notification_info", "Information", "Information");

    public static final String TAG = "Channel";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    private final String id;
    private final String title;
    private final String description;

    Channel(String id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            // Parcels store only the ordinal, so reordering or inserting constants changes which
            // channel an already-written parcel reads back as.
            return Channel.values()[in.readInt()];
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Must stay in step with createFromParcel, which indexes values() by this int.
        out.writeInt(ordinal());
    }

}
