package com.sdk.alarm;

import android.content.Context;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.util.AlarmLogger;

import java.util.List;

@SuppressWarnings({"WeakerAccess"})
public abstract class AlarmLoader {

	// This flag is static, so every loader instance shares it. setLoaded(false) makes the next
	// loadAlarms call run again.
	private static volatile boolean loaded;

	public static void setLoaded(boolean isLoaded) {
		loaded = isLoaded;
	}

	protected abstract List<SDKAlarm> getAlarms();

	protected void handleAlarm(final Context ctx, final SDKAlarm alarm, final NotifyAction action) {
		AlarmHelper.getInstance().showNotification(ctx, alarm, action);
		// notify was shown or not but set the next iteration of alarm
		AlarmHelper.getInstance().scheduleAlarm(ctx, alarm);
	}

	// Runs at most once until the flag is reset. Any Throwable is logged and not rethrown.
	public void loadAlarms() {
		AlarmLogger.logWithTag("SDKAlarmLoader", "loadAlarms() isLoaded = " + loaded);
		try {
			if (!loaded) {

				Context ctx = AlarmHelper.getInstance().getContext();

				List<SDKAlarm> sdkAlarmList = getAlarms();
				if (sdkAlarmList != null) {
					for (SDKAlarm alarm : sdkAlarmList) {
						AlarmHelper.getInstance().pinAndNotify(ctx, alarm);
					}
				}

				AlarmLogger.logWithTag("SDKAlarmLoader", "alarms added");
				// The flag is set only after every alarm has gone through pinAndNotify. If one
				// throws, it stays false and the next call retries the whole list.
				loaded = true;
			}
		} catch (Throwable e) {
			AlarmLogger.logException(e);
		}
	}

}
