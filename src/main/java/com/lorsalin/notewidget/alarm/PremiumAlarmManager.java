/*
 * Feeds the alarm library with the app's stored alarms, but only on a paid plan; otherwise
 * getAlarms returns an empty list. Alarms with no linked item are dropped before conversion. The
 * alarm with id -2 is cancelled instead of being handled.
 */
package com.lorsalin.notewidget.alarm;

import android.content.Context;

import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.sdk.alarm.AlarmHelper;
import com.sdk.alarm.AlarmLoader;
import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;

import java.util.ArrayList;
import java.util.List;

public class PremiumAlarmManager extends AlarmLoader {

    @Override
    protected List<SDKAlarm> getAlarms() {
        List<SDKAlarm> result = new ArrayList<>();
        if (Payment.getInstance().isPaidPlan()) {
            List<Alarm> alarms = NoteRepository.getInstance().getAllAlarms();
            for (Alarm alarm : alarms) {
                // Skipping a null item means toSdkAlarm runs only for alarms that have an item.
                if (alarm.item != null) {
                    result.add(alarm.toSdkAlarm());
                }
            }
        }
        return result;
    }

    @Override
    protected void handleAlarm(Context context, SDKAlarm alarm, NotifyAction action) {
        // Id -2 never reaches the library's handler; its scheduled alarm is cancelled through the
        // application context.
        if (alarm.getId() == -2L) {
            AlarmHelper.getInstance().cancelScheduledAlarm(AppInitializer.getAppContext(), -2);
        } else {
            super.handleAlarm(context, alarm, action);
        }
    }
}
