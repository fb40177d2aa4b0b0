/*
 * Contract for the app code that reacts to alarm events (delayed-notify text, expired and
 * dismissed alarms) and that decides whether an alarm may be scheduled at all.
 */
package com.sdk.alarm;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;

public interface AlarmCallback {

	void onDelayedNotify(SDKAlarm alarm, NotifyAction action, long time, String text);
	void onAlarmExpired(SDKAlarm alarm, NotifyAction action);
	void onAlarmDismissed(SDKAlarm alarm, NotifyAction action);
	boolean canSchedule(SDKAlarm alarm);

}
