/*
 * Started service used below Android O to load alarms. Each start command asks AlarmHelper's
 * configured loader to load alarms on the main thread, and logs an exception when withLoader never
 * supplied one. It offers no binding.
 */
package com.sdk.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.util.AlarmLogger;

public class SDKAlarmLoaderService extends Service {

	@Override

	public IBinder onBind(Intent intent) { return null; }

	@Override
	public void onCreate() {
		AlarmLogger.logDivider();
		AlarmLogger.logWithTag("SDKAlarmLoaderService", "onCreate()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AlarmLogger.logWithTag("SDKAlarmLoaderService", "onStartCommand()");
		AlarmLoader loader = AlarmHelper.getInstance().getLoader();
		if (loader != null) {
			loader.loadAlarms();
		} else {
			AlarmLogger.logException(new RuntimeException("SDKAlarmLoader should not be null"));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		AlarmLogger.logWithTag("SDKAlarmLoaderService", "onDestroy()");
	}
}
