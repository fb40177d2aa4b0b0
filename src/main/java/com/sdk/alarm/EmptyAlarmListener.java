/*
 * AlarmListener whose methods all do nothing, so a subclass can override only the events it needs.
 */
package com.sdk.alarm;

import com.sdk.model.SDKAlarm;

public class EmptyAlarmListener implements AlarmListener {

    @Override
    public void onAlarmsChanged() {

    }

    @Override
    public void onAlarmShown(SDKAlarm alarm) {

    }

    @Override
    public void onAlarmScheduled(SDKAlarm alarm, boolean needConfirm) {

    }

    @Override
    public void onAlarmCancelled(SDKAlarm alarm, boolean needConfirm) {

    }

}
