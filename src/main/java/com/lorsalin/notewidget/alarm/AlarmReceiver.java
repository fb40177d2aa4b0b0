/*
 * Schedules and receives AlarmManager broadcasts for item reminders and for the auto-archive
 * backup. Alarm id -2 is reserved for the archive; onReceive starts a full backup for it and
 * forwards any other id to NotificationService, only when a purchase is recorded. scheduleAlarm
 * goes through setAlarm, which cancels the old alarm and then books either a repeating or a
 * one-shot alarm. Every PendingIntent uses the alarm id as its request code, so rescheduling
 * replaces the earlier alarm and cancelAlarm can find it.
 */
package com.lorsalin.notewidget.alarm;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.model.data.AutoArchive;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.sync.BackupService;
import com.lorsalin.notewidget.tools.AppLog;
import com.lorsalin.notewidget.tools.drawing.TimeFormatter;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU awake only while this method dispatches the work.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "flower");
		wl.acquire();

		// -100 marks a missing extra; NotificationService ignores that id.
		int alarmID = intent.getIntExtra("alarm_id_notificatiom", -100);

		if (alarmID == -2) {
			BackupService.requestFullBackup(context);
		} else {
			if (Payment.getInstance().isPurchased()) {
				Intent service = new Intent(context, NotificationService.class);
				service.putExtra("alarm_id_notificatiom", alarmID);
				context.startService(service);
			}
		}
		AppLog.log("AlarmReciever", "onReceive() alarmID: " + alarmID);
		wl.release();
	}


	/**
	 * An archive time already in the past makes the first backup fire immediately, and later
	 * backups repeat every backup interval.
	 */
	public void setArchiveAlarm(Context context) {
		long currentTime = System.currentTimeMillis();
		long alarmTime = AutoArchive.getInstance().archiveTime;
		if (alarmTime <= currentTime) {
			alarmTime = currentTime;
		}
		long repeatInterval = AutoArchive.getInstance().getBackupInterval();
		int alarmID = -2;

		Intent alarmIntent = new Intent(context, AlarmReceiver.class);
		alarmIntent.putExtra("alarm_id_notificatiom", alarmID);

		android.app.PendingIntent alarmPendingIntent = android.app.PendingIntent
				.getBroadcast(context, alarmID, alarmIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, repeatInterval, alarmPendingIntent);

		long deltaTime = Math.abs(alarmTime - currentTime);
		logAlarmTimes("setRepeatArchiveAlarm alarmID: " + alarmID, alarmTime, currentTime, deltaTime);
	}

	public void setRepeatAlarm(Context context, int alarmID, long alarmTime) {
		long currentTime = System.currentTimeMillis();
		// Delay until the next occurrence of the alarm's time within the repeat period
		long deltaTime = alarmTime % NData.getInstance().dayMillis  - currentTime % NData.getInstance().dayMillis;
		if (deltaTime <= 0) {
			deltaTime = NData.getInstance().dayMillis + deltaTime;			
		}

		long beginAlarmTime = currentTime + deltaTime;

		Intent alarmIntent = new Intent(context, AlarmReceiver.class);
		alarmIntent.putExtra("alarm_id_notificatiom", alarmID);

		android.app.PendingIntent alarmPendingIntent = android.app.PendingIntent
				.getBroadcast(context, alarmID, alarmIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, beginAlarmTime, NData.getInstance().dayMillis, alarmPendingIntent);

		logAlarmTimes("setRepeatAlarm alarmID: " + alarmID, alarmTime, currentTime, deltaTime);
	}

	/**
	 * Books a one-shot alarm only for a future time. A past time clears the alarm in the
	 * repository instead, and deltaTime stays 0 in the log.
	 */
	public void setSingleAlarm(Context context, int alarmID, long alarmTime) {
		long currentTime = System.currentTimeMillis();
		long deltaTime = 0;
		if (alarmTime >= currentTime) {
			deltaTime = alarmTime - currentTime;

			Intent alarmIntent = new Intent(context, AlarmReceiver.class);
			alarmIntent.putExtra("alarm_id_notificatiom", alarmID);

			android.app.PendingIntent alarmPendingIntent = android.app.PendingIntent
					.getBroadcast(context, alarmID, alarmIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmPendingIntent);
		} else {
			NoteRepository.getInstance().clearAlarm(Alarm.load(Alarm.class, alarmID));
		}
		logAlarmTimes("setSingleAlarm alarmTime >= currentTime: " + (alarmTime >= currentTime) + " alarmID: " + alarmID, 
				alarmTime, currentTime, deltaTime);
	}

	/**
	 * No id extra is needed, because extras are not part of PendingIntent matching; the component
	 * and the request code alone identify the alarm to cancel.
	 */
	public void cancelAlarm(Context context, int alarmID) {
		Intent alarmIntent = new Intent(context, AlarmReceiver.class);
		android.app.PendingIntent alarmPendingIntent = 
				android.app.PendingIntent.getBroadcast(context, alarmID, alarmIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmPendingIntent);
		AppLog.log("AlarmReciever", "CancelAlarm itemID= " + alarmID);
	}

	public void setAlarm(Context context, List<Boolean> daysOfWeek, int alarmID, long alarmTime) {
		// Cancelling first means that switching an alarm from repeating to one-shot does not leave
		// the old daily alarm running.
		cancelAlarm(context, alarmID);
		if (AlarmReceiver.isAnyDayEnabled(daysOfWeek)) {
			AlarmReceiver.this.setRepeatAlarm(context, alarmID, alarmTime);
		} else {
			AlarmReceiver.this.setSingleAlarm(context, alarmID, alarmTime);
		}
	}

	/**
	 * Returns true as soon as any entry is true, and false for an empty list; a null entry would
	 * throw when unboxed.
	 */
	public static boolean isAnyDayEnabled(List<Boolean> daysOfWeek) {
		for (Boolean day : daysOfWeek) {
			if (day) {
				return day;
			}
		}
		return false;
	}

	private void logAlarmTimes(String message, long alarmTime, long currentTime, long deltaTime) {
		String sb = message + " " 
				+ "[alarmTime: " + alarmTime 
				+ " - " + TimeFormatter.formatTimestamp(alarmTime, NData.getInstance().fullDateFormat)
				+ "] [currentTime: " + currentTime 
				+ " - " + TimeFormatter.formatTimestamp(currentTime, NData.getInstance().fullDateFormat) 
				+ "] [deltaTime: " + deltaTime 
				+ " - " + TimeFormatter.formatTimestamp(deltaTime, NData.getInstance().fullDateFormat) + "]";
		AppLog.log("AlarmReciever", sb);
	}

	/**
	 * Skips alarms with a cleared date (0) and the note whose id is 1. A fixed alarm additionally
	 * has its persistent notification shown at once, in mode 1.
	 */
	public void scheduleAlarm(Context context, Alarm alarm) {
		if (alarm != null && alarm.item != null && alarm.item.note != null) {
			Item item = alarm.item;
			long alarmTime = alarm.alarmDate;
			long noteID = item.note.getId();

			if (alarmTime != 0 && noteID != 1) {
				int alarmID = alarm.getId().intValue();
				List<Boolean> daysOfWeek = alarm.getDays();
				setAlarm(context, daysOfWeek, alarmID, alarmTime);
			}
		}

		if (alarm != null && alarm.fixed) {
			Intent service = new Intent(App.getInstance(), NotificationService.class);
			service.putExtra("alarm_id_notificatiom", alarm.getId().intValue());
			service.putExtra("cancel_fix_notificatiom", 1);
			App.getInstance().startService(service);
			AppLog.log("AlarmReciever", "isFixed: " + alarm.fixed + " alarmID: " + alarm.getId().intValue());
		}
	}
}
