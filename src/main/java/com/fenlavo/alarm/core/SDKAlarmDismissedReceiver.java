package com.fenlavo.alarm.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.fenlavo.alarm.model.SDKAlarmWrapper;

/**
 * Receives the dismissal broadcast; the extra holds an SDKAlarmWrapper marshalled to bytes, and
 * any failure while reading it is swallowed.
 */
public class SDKAlarmDismissedReceiver extends BroadcastReceiver {

    public SDKAlarmDismissedReceiver() {}

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            byte[] data = intent.getByteArrayExtra("SDKAlarmWrapper");
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            SDKAlarmWrapper wrapper = SDKAlarmWrapper.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // getClass() only dereferences the listener, so a null listener throws into the catch
            // below.
            if (wrapper.alarm != null) SDKAlarmController.getInstance().listener.getClass();
        } catch (Throwable ignored) {}
    }

}
