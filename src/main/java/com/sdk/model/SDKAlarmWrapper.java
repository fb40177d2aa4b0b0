/*
 * Pairs an alarm with the action to take on it so both cross a Parcel boundary as one object.
 * writeToParcel writes the alarm and then the action, and the Parcel constructor reads them back
 * in that same order, each with its own class loader. CREATOR routes every rebuild through that
 * constructor.
 */
package com.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDKAlarmWrapper implements Parcelable {

    private SDKAlarm alarm;
    private NotifyAction action;

    public SDKAlarmWrapper(SDKAlarm alarm, NotifyAction action) {
        this.alarm = alarm;
        this.action = action;
    }

    /**
     * The read order must mirror writeToParcel; swapping either side would try to decode action
     * data as an alarm.
     */
    protected SDKAlarmWrapper(Parcel in) {
        this.alarm = in.readParcelable(SDKAlarm.class.getClassLoader());
        this.action = in.readParcelable(NotifyAction.class.getClassLoader());
    }

    public SDKAlarm getAlarm() {
        return alarm;
    }

    public NotifyAction getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.alarm, flags);
        dest.writeParcelable(this.action, flags);
    }

    public static final Creator<SDKAlarmWrapper> CREATOR = new Creator<SDKAlarmWrapper>() {

        public SDKAlarmWrapper readFromParcel(Parcel in) {
            return new SDKAlarmWrapper(in);
        }

        public SDKAlarmWrapper[] arrayOf(int len) {
            return new SDKAlarmWrapper[len];
        }

        @Override
        public SDKAlarmWrapper createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SDKAlarmWrapper[] newArray(int size) {
            return arrayOf(size);
        }
    };
}
