/*
 * Singleton that schedules alarms with the system AlarmManager and hands notification work to
 * pluggable parts. Callers configure it through the chained with* methods, then call
 * scheduleAlarm, pinAndNotify or addAlarm. addAlarm first asks the callback's canSchedule gate. It
 * then turns away past or -1 trigger times by posting onAlarmExpired to the main thread. Otherwise
 * it marshals the alarm and action into a broadcast PendingIntent keyed by the alarm id, which
 * SDKAlarmReceiver unpacks when it fires. cancelScheduledAlarm rebuilds a PendingIntent with the
 * same receiver class and id to cancel it, and the scheduling call is picked per API level by one
 * of three private scheduler classes.
 */
package com.sdk.alarm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenlavo.alarm.R;
import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmLogger;
import com.sdk.util.DurationFormat;
import com.sdk.util.ParcelHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;

public final class AlarmHelper {

	private volatile static AlarmHelper instance;

	/**
	 * Double-checked locking: the volatile field and the local copy let the common path read the
	 * field once without locking, and only callers that find it null take the class lock.
	 */
	public static AlarmHelper getInstance() {
		AlarmHelper localInstance = instance;
		if (localInstance == null) {
			synchronized (AlarmHelper.class) {
				localInstance = instance;
				if (localInstance == null) {
						instance = localInstance = new AlarmHelper();
				}
			}
		}
		return localInstance;
	}

	private Context appContext;
	/**
	 * Used both to build the alarm PendingIntent and to cancel it, so the two intents match and
	 * AlarmManager.cancel finds the scheduled alarm.
	 */
	private Class<? extends SDKAlarmReceiver> receiverClass = SDKAlarmReceiver.class;
	/**
	 * Target of the PendingIntent from buildActivityIntent; stays the base Activity class until
	 * withActivityClass replaces it.
	 */
	private Class<? extends android.app.Activity> activityClass = Activity.class;
	/**
	 * Ids of alarms that addAlarm has handed to AlarmManager; an id is added only after scheduling
	 * succeeds.
	 */
	private HashSet<Integer> scheduledIds = new HashSet<>();
	private AlarmLoader loader;
	private AlarmNotifier notifier;
	private AlarmCallback listener;
	/**
	 * scheduleAlarm passes this as addAlarm's isDebug flag; when true, a delayed-notify message
	 * follows each successful schedule.
	 */
	private boolean notifyWhenScheduled;
	private AlarmIcons registry;

	private AlarmHelper() {}

	/// Builder

	public AlarmHelper withContext(Context context) {
		appContext = context;
		return this;
	}

	public AlarmHelper withCallback(AlarmCallback listener) {
		this.listener = listener;
		return this;
	}

	public AlarmHelper withRegistry(AlarmIcons value) {
		registry = value;
		return this;
	}

	/**
	 * Creates the notifier through its public no-arg constructor by reflection. Any failure is
	 * logged and leaves the previous notifier in place, which may be null; showNotification then
	 * does nothing.
	 */
	public AlarmHelper withNotifier(Class<? extends AlarmNotifier> cls) {
		try {
			Class loaderClass = Class.forName(cls.getName());
			Constructor constructor = loaderClass.getConstructor();
			notifier = (AlarmNotifier)constructor.newInstance();
		} catch (Throwable e) {
			AlarmLogger.logException(e);
		}
		return this;
	}

	/**
	 * Same reflective creation as withNotifier. If it fails, the loader stays null and both loader
	 * services log an exception instead of loading.
	 */
	public AlarmHelper withLoader(Class<? extends AlarmLoader> cls) {
		try {
			Class loaderClass = Class.forName(cls.getName());
			Constructor constructor = loaderClass.getConstructor();
			loader = (AlarmLoader)constructor.newInstance();
		} catch (Throwable e) {
			AlarmLogger.logException(e);
		}
		return this;
	}

	public AlarmHelper withActivityClass(Class<? extends android.app.Activity> clz) {
		activityClass = clz;
		return this;
	}

	public AlarmHelper withNotifyWhenScheduled(boolean value) {
		notifyWhenScheduled = value;
		return this;
	}

	/**
	 * Sets a process-wide static flag in AlarmLogger, not per-instance state; setFileLogEnabled
	 * below works the same way.
	 */
	public AlarmHelper setLogEnabled(boolean value){
		AlarmLogger.setLogcatEnabled(value);
		return this;
	}

	public AlarmHelper setFileLogEnabled(boolean value) {
		AlarmLogger.setFileLoggingEnabled(value);
		return this;
	}

	/// Getter



	public Context getContext() {
		return appContext;
	}

	public AlarmCallback getCallback() {
		return listener;
	}

	public Class<? extends SDKAlarmReceiver> getReceiverClass() {
		return receiverClass;
	}

	public Class<? extends Activity> getActivityClass() {
		return activityClass;
	}

	public AlarmLoader getLoader() {
		return loader;
	}

	/**
	 * Creates a default registry on first use, so this never returns null, even after
	 * withRegistry(null).
	 */
	public AlarmIcons getRegistry() {
		if (registry == null) {
			registry = new AlarmIcons();
		}
		return registry;
	}

	/// Class behavior

	private PendingIntent buildActivityIntent(Context context) {
		// Uses a fixed request code and no extras, so calls made with the same activity class
		// share one PendingIntent.
		return PendingIntent.getActivity(context, 333, new Intent(context, getActivityClass()), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The alarm and action are flattened to bytes under the "SDKAlarmWrapper" key, which
	 * SDKAlarmReceiver and SDKAlarmDismissedReceiver read back. The request code is the alarm id,
	 * so scheduling the same id again replaces the earlier alarm and its extras instead of adding
	 * a second one.
	 */
	private PendingIntent buildReceiverIntent(Context context, SDKAlarm alarm, NotifyAction action) {
		Intent alarmIntent = new Intent(context, getReceiverClass());
		byte[] data = ParcelHelper.marshall(new SDKAlarmWrapper(alarm, action));
		alarmIntent.putExtra("SDKAlarmWrapper", data);
		return PendingIntent.getBroadcast(context, alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * API 23+ gets the while-idle scheduler, 19–22 the exact one, and older versions plain set. A
	 * new scheduler is built on every addAlarm call.
	 */
	private AlarmScheduler createScheduler() {
		AlarmLogger.logWithTag("AlarmHelper", "SDK is " + Build.VERSION.SDK_INT);
		AlarmScheduler scheduler;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			scheduler = new ExactWhileIdleScheduler();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			scheduler = new ExactScheduler();
		} else {
			scheduler = new InexactScheduler();
		}
		return scheduler;
	}

	/**
	 * Removes both the pending system alarm and any notification shown for that id.
	 */
	public  final void cancelAlarm(Context context, int id) {
		cancelScheduledAlarm(context, id);
		dismissNotification(context, id);
	}

	public final void dismissAlarm(Context context, SDKAlarm alarm) {
		dismissNotification(context, alarm.getId());
	}

	public final void dismissNotification(Context context, int id) {
		AlarmNotificationBuilder.cancelNotification(context, id);
	}

	/**
	 * Matches the PendingIntent from buildReceiverIntent by receiver class and request code.
	 * Extras take no part in PendingIntent matching, so the marshalled alarm data is not needed to
	 * cancel.
	 */
	public final void cancelScheduledAlarm(Context context, int id) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, getReceiverClass());
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		alarmManager.cancel(sender);
		AlarmLogger.logWithTag("AlarmHelper", "Cancel Alarm");
	}

	public final void removeAlarm(Context context, SDKAlarm alarm) {
		if (alarm == null) {
			return;
		}
		cancelScheduledAlarm(context, alarm.getId());
	}

	/**
	 * Ongoing alarms have their notification shown again with PIN; others have it removed.
	 */
	public final void notifyOrCancel(Context context, SDKAlarm alarm) {
		if (alarm.isOngoing()) {
			pinNotification(context, alarm);
		} else {
			dismissAlarm(context, alarm);
		}
	}

	/// Notifications

	public void pinAndNotify(Context context, SDKAlarm alarm) {
		if (alarm != null && alarm.isOngoing()) {
			pinNotification(context, alarm);
		}
		scheduleAlarm(context, alarm);
	}

	public void scheduleAlarm(Context context, SDKAlarm alarm) {
		addAlarm(context, alarm, NotifyAction.NOTIFY, notifyWhenScheduled);
	}

	/**
	 * Same as scheduleAlarm, except that the caller chooses whether the delayed-notify message is
	 * posted instead of using the configured flag.
	 */
	public void showAlarmNotification(Context context, SDKAlarm alarm, boolean notifyWhenScheduled) {
		addAlarm(context, alarm, NotifyAction.NOTIFY, notifyWhenScheduled);
	}

	public void pinNotification(Context context, SDKAlarm alarm) {
		showNotification(context, alarm, NotifyAction.PIN);
	}

	/**
	 * Returns silently when any argument or the notifier is missing; only withNotifier sets the
	 * notifier.
	 */
	public void showNotification(Context context, SDKAlarm alarm, NotifyAction action) {
		if (context == null || alarm == null || notifier == null || action == null) {
			return;
		}
		AlarmLogger.logWithTag("AlarmHelper", "notify() alarm: " + alarm.describe(action));
		notifier.onNotify(context, alarm, action);
	}

	/**
	 * Formats the delay and puts it into the notify_after string. For example, 90,000 ms becomes
	 * "0:00:01:30". The result goes to the callback on the main thread, whatever thread calls
	 * this.
	 */
	public void notifyAfterDelay(Context context, final long time, final SDKAlarm alarm, final NotifyAction action) {
		String delay = DurationFormat.formatDuration(time);
		final String text = context.getString(R.string.notify_after, delay);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDelayedNotify(alarm, action, time, text);
				}
			}
		});
	}

	/// Scheduling platform stuff

	public boolean canHandleAlarm(SDKAlarm alarm) {
		// With no callback set, every alarm is refused, so both addAlarm and SDKAlarmReceiver do
		// nothing.
		return listener != null ? listener.canSchedule(alarm) : false;
	}

	public void addAlarm(Context context, SDKAlarm alarm, NotifyAction action, boolean isDebug) {
		// The gate runs before the null checks below, so canSchedule can be called with a null
		// alarm.
		if (!canHandleAlarm(alarm)) {
			return;
		}
		if (context == null || alarm == null || action == null) {
			return;
		}
		final int id = alarm.getId();
		long alarmTime = alarm.getNextTriggerTime();
		long time = System.currentTimeMillis();

		// A trigger time of -1, or any time already past, counts as expired. Nothing is scheduled,
		// and onAlarmExpired runs later on the main thread instead.
		if (alarmTime < time || alarmTime == -1) {
			if (listener != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onAlarmExpired(alarm, action);
						}
					}
				});
			}
			return;
		}

		AlarmLogger.logWithTag("AlarmHelper", "addAlarm() " + alarm.describe(action));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent activityIntent = buildActivityIntent(context);
		PendingIntent receiverIntent = buildReceiverIntent(context, alarm, action);
		AlarmScheduler scheduler = createScheduler();
		// RTC_WAKEUP treats alarmTime as wall-clock epoch millis and wakes the device when it
		// fires.
		scheduler.schedule(alarmManager, alarmTime, receiverIntent);

		// Here isDebug only controls the delayed-notify message. For example, a trigger 5 minutes
		// ahead passes 300,000 ms and shows "0:00:05:00".
		if (isDebug) {
			notifyAfterDelay(context, alarmTime - time, alarm, action);
		}
		scheduledIds.add(id);
	}

	private interface AlarmScheduler {
		void schedule(AlarmManager am, long alarmTime, PendingIntent intent);
	}

	/**
	 * Chosen by createScheduler only below API 19.
	 */
	private final class InexactScheduler implements AlarmScheduler {
		@Override
		public void schedule(AlarmManager am, long alarmTime, PendingIntent intent) {
			am.set(AlarmManager.RTC_WAKEUP, alarmTime, intent);
		}
	}

	@TargetApi(19)
	private final class ExactScheduler implements AlarmScheduler {
		@Override
		public void schedule(AlarmManager am, long alarmTime, PendingIntent intent) {
			am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, intent);
		}
	}

	/**
	 * Chosen by createScheduler from API 23; looks up setExactAndAllowWhileIdle by reflection and,
	 * if the lookup or call throws, falls back to setExact with the same arguments.
	 */
	@TargetApi(23)
	private final class ExactWhileIdleScheduler implements AlarmScheduler {
		@Override
		public void schedule(AlarmManager am, long alarmTime, PendingIntent intent) {
			try {
				Method method = am.getClass().getMethod("setExactAndAllowWhileIdle", int.class, long.class, PendingIntent.class);
				method.invoke(am, AlarmManager.RTC_WAKEUP, alarmTime, intent);
			} catch (Throwable t) {
				am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, intent);
			}
		}
	}

}
