/*
 * Names the action to take on an alarm and lets it travel in a Parcel as its ordinal alone.
 */
package com.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum NotifyAction implements Parcelable {

    CANCEL, NOTIFY, PIN, DAYTIME;

    public static final String TAG = "NotifyAction";

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<NotifyAction> CREATOR = new Parcelable.Creator<NotifyAction>() {

        public NotifyAction fromParcel(Parcel in) {
            // Maps the stored ordinal back by index, so reordering the constants changes what
            // existing parcels decode to, and an out-of-range number throws
            // ArrayIndexOutOfBoundsException.
            return NotifyAction.values()[in.readInt()];
        }

        public NotifyAction[] arrayOf(int len) {
            return new NotifyAction[len];
        }

        @Override
        public NotifyAction createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public NotifyAction[] newArray(int size) {
            return arrayOf(size);
        }
    };
}
