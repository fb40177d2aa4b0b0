/*
 * Handles the broadcast sent when an alarm notification is dismissed. It unpacks the marshalled
 * alarm and action from the "SDKAlarmWrapper" extra and passes them to the helper callback's
 * onAlarmDismissed. Any exception while unpacking or calling back is caught and logged, so the
 * receiver does not crash.
 */
package com.sdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmLogger;
import com.sdk.util.ParcelHelper;

public class SDKAlarmDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SDKAlarmWrapper wrapper = ParcelHelper.unmarshall(intent.getByteArrayExtra("SDKAlarmWrapper"), SDKAlarmWrapper.CREATOR);
            SDKAlarm alarm = wrapper.getAlarm();
            NotifyAction action = wrapper.getAction();
            if (alarm != null) {
                AlarmHelper.getInstance().getCallback().onAlarmDismissed(alarm, action);
            }
        } catch (Throwable e) {
            AlarmLogger.logException(e);
        }
    }

}
