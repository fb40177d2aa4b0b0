/*
 * Carries a chat tab, a source kind and two ids between Android components as a Parcelable, and
 * Gson can also map it through its serialized names. The CREATOR rebuilds instances through the
 * protected parcel constructor, which reads the fields in the same order that writeToParcel writes
 * them.
 */
package com.jalnelin.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;

public class GCMBundle implements Parcelable {

    public enum SourceType {NONE, NOTE_ID}

    @SerializedName("source")
    public SourceType source;
    @SerializedName("tabItem")
    public ChatTab tabItem;
    @SerializedName("id")
    public long bundleId;
    @SerializedName("noteUniqueId")
    public long noteUniqueId;

    public static final Creator<GCMBundle> CREATOR = new Creator<GCMBundle>() {
        @Override
        public GCMBundle createFromParcel(Parcel in) {
            return new GCMBundle(in);
        }

        @Override
        public GCMBundle[] newArray(int size) {
            return new GCMBundle[size];
        }
    };

    /**
     * Reads must match writeToParcel's order exactly: source, tab, then the two longs. Reordering
     * either side mixes up the values.
     */
    protected GCMBundle(Parcel in) {
        source = (SourceType) in.readValue(SourceType.class.getClassLoader());
        tabItem = (ChatTab) in.readValue(ChatTab.class.getClassLoader());
        bundleId = in.readLong();
        noteUniqueId = in.readLong();
    }

    public GCMBundle(SourceType source, ChatTab tabItem, long bundleId, long noteUniqueId) {
        this.source = source;
        this.tabItem = tabItem;
        this.bundleId = bundleId;
        this.noteUniqueId = noteUniqueId;
    }

    /**
     * Leaves source null and both ids at zero.
     */
    public GCMBundle(ChatTab tabItem) {
        this.tabItem = tabItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(source);
        dest.writeValue(tabItem);
        dest.writeLong(bundleId);
        dest.writeLong(noteUniqueId);
    }
}
