package com.fenlavo.alarm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pairs an alarm with the channel it should be shown on; receivers unmarshall this from the
 * "SDKAlarmWrapper" byte-array extra.
 */
public class SDKAlarmWrapper implements Parcelable {

    public SDKAlarm alarm;
    public Channel channel;

    public SDKAlarmWrapper() {}

    public SDKAlarmWrapper(SDKAlarm alarm, Channel channel) {
        this.alarm = alarm;
        this.channel = channel;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Alarm is written before channel; createFromParcel reads them back in the same order, and
        // either may be null.
        dest.writeParcelable(alarm, flags);
        dest.writeParcelable(channel, flags);
    }

    public static final Creator<SDKAlarmWrapper> CREATOR = new Creator<SDKAlarmWrapper>() {
        @Override
        public SDKAlarmWrapper createFromParcel(Parcel in) {
            SDKAlarmWrapper wrapper = new SDKAlarmWrapper();
            // Each field is read with its own class loader so the parcelled classes can be
            // resolved.
            wrapper.alarm = in.readParcelable(SDKAlarm.class.getClassLoader());
            wrapper.channel = in.readParcelable(Channel.class.getClassLoader());
            return wrapper;
        }

        @Override
        public SDKAlarmWrapper[] newArray(int size) {
            return new SDKAlarmWrapper[size];
        }
    };

}
