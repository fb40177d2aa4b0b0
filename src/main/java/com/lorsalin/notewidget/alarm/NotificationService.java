/*
 * Shows reminder notifications for an Alarm loaded by the id in the intent, and reschedules
 * follow-up repeats. The "cancel_fix_notificatiom" extra selects the mode: 1 shows the fixed
 * notification whatever the settings, without sound and without rescheduling; 0, the default used
 * by AlarmReceiver, shows it only when notifications are enabled and the alarm type allows; -1
 * cancels the notification with that alarm id. onStartCommand loads the alarm and fixMode fields,
 * which showNotification and updateRepeatAlarm then read, so they depend on it having run first.
 */
package com.lorsalin.notewidget.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.AppLog;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;

import java.util.List;
import java.util.Calendar;

public class NotificationService extends Service {

	private int fixMode;
	private Alarm alarm;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			fixMode = intent.getIntExtra("cancel_fix_notificatiom", 0);
			int alarmID = intent.getIntExtra("alarm_id_notificatiom", -100);

			AppLog.log("NotificationService", "onStartCommand alarmID: " + alarmID + " flags: " + flags + " startId: " + startId);

			// With the -100 default nothing is loaded, but fixMode is still checked below.
			if (alarmID != -100) {
				alarm = Alarm.load(Alarm.class, alarmID);
				if (alarm != null) {
					Item item = alarm.item;
					if (item != null) {
						Note note = item.note;
						if (note != null) {
							String noteTitle = note.title;
							if (noteTitle == null || noteTitle.isEmpty()) {
								// A note without a title falls back to the application label.
								noteTitle = App.getInstance().getString(App.getInstance().getApplicationInfo().labelRes);
							}
							long itemID = item.getId();
							int noteID = (int) note.getId().longValue();
							boolean isFixed = alarm.fixed;
							int typeReminder = alarm.alarmType;
							String message = item.text;
							AppLog.log("NotificationService", "onStartCommand alarm != null " + " message: " + message + " itemID: " + itemID 
									+ " alarmID: " + alarmID + " noteID: " + noteID + " isFixed:" + isFixed);
							if (fixMode == 1) {
								showNotification(noteTitle, message, itemID, alarmID, noteID, isFixed);
							} else if (fixMode == 0 && Style.getInstance().isNotificationsEnabled()) {
								// Type 1 always shows; type 2 shows only when today's weekday is
								// enabled; any other type shows nothing.
								if (typeReminder == 1) {
									showNotification(noteTitle, message, itemID, alarmID, noteID, isFixed);
								} else if (typeReminder == 2 && isShownToday(alarm)) {
									showNotification(noteTitle, message, itemID, alarmID, noteID, isFixed);
								}
							}
						}
					}
				}
			}

			// Mode -1 cancels the notification, and cancelNotification stops the service itself.
			if (fixMode == -1) {
				cancelNotification(alarmID);
			} else {
				this.stopSelf();
			}

		}

		return super.onStartCommand(intent, flags, startId);
	}

	public void showNotification(String noteTitle, String message, long itemID, int alarmID, int noteID, boolean isFixed) {
		Item item = alarm.item;
		int iconIdNotification = Style.getInstance().getNotificationIcon(item.iconType);

		AppLog.log("NotificationService", "sendNotif message: " + message + " itemID: " + itemID + " alarmID: " + alarmID + " noteID: " + noteID + " isFixed:" + isFixed);
		Intent intent = new Intent(this, ItemActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("item_id", itemID);
		intent.putExtra(NData.getInstance().noteIdKey, noteID);

		// The alarm id is the request code, so each alarm's notification opens its own item with
		// its own extras.
		PendingIntent contentIntent = 
				PendingIntent.getActivity(this, alarmID, intent, 0);

		NotificationBuilder notificationBulider = new NotificationBuilder(this);
		notificationBulider
		.setup(noteTitle, message, fixMode, isFixed, contentIntent, alarmID, iconIdNotification);
		// Sound and vibration are added only for ordinary reminders (mode 0), so a fixed
		// notification appears quietly.
		if (fixMode == 0) {
			notificationBulider
			.apply(Style.getInstance().getNotificationSound())
			.apply(Style.getInstance().getNotificationVibration());
		}
		notificationBulider.show(true);

		updateRepeatAlarm(message, itemID, alarmID, noteID);

		if (fixMode != 1) {
			MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
		}
		this.stopSelf();
	}

	/**
	 * Example: repeatCountLeft 3 and repeatTime 5 book the next alarm at now plus 5 × repeatUnit
	 * and leave 2. When either value is 0, the counter resets to repeatCount, and a type 1 alarm
	 * has its date cleared so that scheduleAlarm skips it.
	 */
	private void updateRepeatAlarm(String message, long itemID, int alarmID, int noteID) {
		if (fixMode != 1) {
			long repeatCountTemp = alarm.repeatCountLeft;
			long repeatTime = alarm.repeatTime;
			AppLog.log("NotificationService", "NotificationService alarmID: " + alarmID 
					+ " message: " + message 
					+ " itemID: " + itemID 
					+ " currentNotePage: " + noteID 
					+ " repeatCountTemp: " + repeatCountTemp 
					+ " repeatTime: " + repeatTime);

			if (repeatCountTemp != 0 && repeatTime != 0) {
				List<Boolean> daysOfWeek = alarm.getDays();
				long newAlarmTime = System.currentTimeMillis() + repeatTime * NData.getInstance().repeatUnit;
				AlarmReceiver alarmReceiver = new AlarmReceiver();
				// With weekdays enabled, setAlarm books a daily alarm at the time of day of
				// newAlarmTime; without them, it books a one-shot alarm at that time.
				alarmReceiver.setAlarm(App.getInstance(), daysOfWeek, alarmID, newAlarmTime);
				alarm.repeatCountLeft = repeatCountTemp - 1;
			} else {
				alarm.repeatCountLeft = alarm.repeatCount;
				if(alarm.alarmType == 1) {
					alarm.alarmDate = 0;
				}
			}
			alarm.save();
		}
	}

	public void cancelNotification(int notifyID) {
		NotificationManager notificationManager = 
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyID);
		AppLog.log("NotificationService", "NotificationService cancelNotification alarmID: " + notifyID);
		MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
		this.stopSelf();
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK onto the list with Monday at index 0 and Sunday at index 6, so the
	 * list needs at least seven entries.
	 */
	private boolean isShownToday(Alarm alarm) {
		List<Boolean> daysOfWeek = alarm.getDays();
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_WEEK);
		boolean showToast = false;
		switch (today) {
		case Calendar.MONDAY:
			showToast = daysOfWeek.get(0);
			break;
		case Calendar.TUESDAY:
			showToast = daysOfWeek.get(1);
			break;
		case Calendar.WEDNESDAY:
			showToast = daysOfWeek.get(2);
			break;
		case Calendar.THURSDAY:
			showToast = daysOfWeek.get(3);
			break;
		case Calendar.FRIDAY:
			showToast = daysOfWeek.get(4);
			break;
		case Calendar.SATURDAY:
			showToast = daysOfWeek.get(5);
			break;
		case Calendar.SUNDAY:
			showToast = daysOfWeek.get(6);
			break;
		default:
			break;
		}
		AppLog.log("NotificationService", "canShowNotificationToDay showToast: " + showToast + " day: " + today);
		return showToast;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.log("NotificationService", "NotificationService onDestroy");
	}

	/**
	 * isFixed true starts mode 1, which shows the pinned notification; false starts mode -1, which
	 * cancels the notification for that alarm id.
	 */
	public static void startAlarmService(Alarm alarm, boolean isFixed) { 
		if (alarm != null) {
			Intent service = new Intent(App.getInstance(), NotificationService.class);
			int alarmID = alarm.getId().intValue();
			int fixParam = isFixed ? 1 : -1;
			service.putExtra("alarm_id_notificatiom", alarmID);
			service.putExtra("cancel_fix_notificatiom", fixParam);
			App.getInstance().startService(service);
		}
	}
}
