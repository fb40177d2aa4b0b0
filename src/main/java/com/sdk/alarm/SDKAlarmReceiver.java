/*
 * Handles the broadcast fired by a scheduled alarm. It holds a partial wake lock while unpacking
 * the alarm and action written by AlarmHelper's receiver intent. If the helper's callback still
 * accepts the alarm, both are passed to the loader's handleAlarm.
 */
package com.sdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmLogger;
import com.sdk.util.ParcelHelper;

public class SDKAlarmReceiver extends BroadcastReceiver {

	/**
	 * Any exception, such as a missing extra or an unset loader, is caught and logged here, so
	 * onReceive always reaches the wake-lock release.
	 */
	protected void handleAlarm(Context context, Intent intent) {
		AlarmLogger.logWithTag("AlarmReceiver", "callNotification");
		try {
			SDKAlarmWrapper wrapper = ParcelHelper.unmarshall(intent.getByteArrayExtra("SDKAlarmWrapper"), SDKAlarmWrapper.CREATOR);
			SDKAlarm alarm = wrapper.getAlarm();
			NotifyAction action = wrapper.getAction();
			if (alarm != null && AlarmHelper.getInstance().canHandleAlarm(alarm)) {
				AlarmHelper.getInstance().getLoader().handleAlarm(context, alarm, action);
			}
		} catch (Throwable e) {
			AlarmLogger.logException(e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmLogger.logWithTag("AlarmReceiver", "onReceive()");
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Keeps the CPU awake while handleAlarm runs; the lock is released right after it returns.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmReceiver");
		wl.acquire();

		handleAlarm(context, intent);
		wl.release();
	}

}
