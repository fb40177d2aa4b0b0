/*
 * Observer for changes to the alarm list and for alarms being shown, scheduled or cancelled, each
 * with a hide flag.
 */
package com.sdk.alarm;

import com.sdk.model.SDKAlarm;

public interface AlarmListener {

	void onAlarmsChanged();
	void onAlarmShown(SDKAlarm alarm);
	void onAlarmScheduled(SDKAlarm alarm, boolean hide);
	void onAlarmCancelled(SDKAlarm alarm, boolean hide);

}
