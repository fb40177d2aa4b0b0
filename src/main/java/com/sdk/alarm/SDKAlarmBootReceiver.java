/*
 * Starts alarm loading when the device finishes booting, when the clock or time zone changes, or
 * when the "com.sdk.alarm.start" action arrives. Loading goes through a job-based service on
 * Android O and later, and a plain started service before that. Both services ask AlarmHelper's
 * configured loader to load the alarms.
 */
package com.sdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sdk.util.AlarmLogger;

public class SDKAlarmBootReceiver extends BroadcastReceiver {

	/**
	 * Lets code outside a broadcast start loading through a throwaway receiver instance.
	 */
	public static void startLoading(Context context) {
		SDKAlarmBootReceiver loader = new SDKAlarmBootReceiver();
		loader.loadAlarms(context);
	}

	public void loadAlarms(Context context) {
		AlarmLogger.logWithTag("AlarmBootReceiver", "load()");
		// From Android O, starting a service from the background can be refused, so the load is
		// enqueued as a job instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(context, SDKAlarmLoaderServiceOreo.class);
			SDKAlarmLoaderServiceOreo.enqueueLoad(context, intent);
		} else {
			Intent loaderService = new Intent(context, SDKAlarmLoaderService.class);
			context.startService(loaderService);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		AlarmLogger.logWithTag("AlarmBootReceiver", "onReceive() action: " + action);

		if (action.equals("android.intent.action.BOOT_COMPLETED")
				|| action.equals("com.sdk.alarm.start")) {
			AlarmLogger.logWithTag("AlarmBootReceiver", "onReceive()");
			loadAlarms(context);
		} else if (action.equals("android.intent.action.TIME_SET")
				|| action.equals("android.intent.action.TIMEZONE_CHANGED")) {
			//load alarms either time or timezone changed
			AlarmLogger.logWithTag("AlarmBootReceiver", "onReceive()");
			// Unlike the boot branch, this resets AlarmLoader's loaded flag before loading.
			AlarmLoader.setLoaded(false);
			loadAlarms(context);
		}
	}

}
