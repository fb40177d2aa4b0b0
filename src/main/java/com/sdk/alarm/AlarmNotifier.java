/*
 * Abstract base that turns an alarm and an action into a posted notification. onNotify creates an
 * AlarmNotificationBuilder and lets the subclass customize it. It then attaches a content
 * PendingIntent that opens the activity class given by AlarmHelper, and a delete PendingIntent.
 * The delete PendingIntent broadcasts to SDKAlarmDismissedReceiver with the alarm and the action
 * serialized as an extra. Both PendingIntents use the alarm id as the request code, so each alarm
 * keeps its own pair.
 */
package com.sdk.alarm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmLogger;
import com.sdk.util.ObjectSerializer;

public abstract class AlarmNotifier {

	public static final String TAG = "h";

	/**
	 * The alarm and action are unused here, so subclasses can override this to vary the target.
	 * setFlags replaces any flags before the two addFlags calls. NEW_TASK is needed because the
	 * launch comes from a notification rather than from an activity.
	 */
	protected Intent createActivityIntent(Context context, SDKAlarm alarm, NotifyAction action) {
		Intent targetIntent = new Intent(context, AlarmHelper.getInstance().getActivityClass());
		targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		targetIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return targetIntent;
	}

	/**
	 * Must set at least the small icon, title and text. Any content or delete intent set here is
	 * replaced by onNotify.
	 */
	protected abstract void customizeNotification(AlarmNotificationBuilder builder, SDKAlarm alarm, NotifyAction action);

	/**
	 * The order matters: customizeNotification runs first, then both intents are set, overwriting
	 * any set during customization, then build creates the channels and show posts.
	 */
	public void onNotify(
			final Context context,
			SDKAlarm alarm,
			NotifyAction action) {
		// The alarm must be non-null, since describe is called on it before anything else.
		AlarmLogger.logWithTag(TAG, "onNotify() alarm: " + alarm.describe(action));

		AlarmNotificationBuilder helper = new AlarmNotificationBuilder(context);
		customizeNotification(helper, alarm, action);
		helper.setContentIntent(createContentIntent(context, alarm, action));
		helper.setDeleteIntent(createDismissPendingIntent(context, alarm, action));

		Notification notification = helper.build();
		helper.show(notification);
	}

	protected PendingIntent createContentIntent(Context context, SDKAlarm alarm, NotifyAction action) {
		Intent intent = createActivityIntent(context, alarm, action);
		// Using the alarm id as the request code gives each alarm its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		return PendingIntent.getActivity(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	protected Intent createDismissIntent(Context context, SDKAlarm alarm, NotifyAction action) {
		// The base target for dismissal. Override this to route dismissals to another receiver
		// while keeping the serialized extra added below.
		return new Intent(context, SDKAlarmDismissedReceiver.class);
	}

	protected PendingIntent createDismissPendingIntent(Context context, SDKAlarm alarm, NotifyAction action) {
		Intent intent = createDismissIntent(context, alarm, action);
		intent.putExtra("SDKAlarmWrapper", ObjectSerializer.serialize(new SDKAlarmWrapper(alarm, action)));
		// An existing PendingIntent for the same id and target is matched without regard to
		// extras; UPDATE_CURRENT refreshes its extras.
		return PendingIntent.getBroadcast(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

}
