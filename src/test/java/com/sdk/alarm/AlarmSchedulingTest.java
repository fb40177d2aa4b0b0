package com.sdk.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenlavo.sdk.R;
import com.sdk.model.Frequency;
import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSchedulingTest {

    public static class Notifier extends AlarmNotifier {
        @Override
        protected void customizeNotification(AlarmNotificationBuilder builder, SDKAlarm alarm, NotifyAction action) {
            builder.setNotificationId(alarm.getId())
                    .setSmallIcon(R.drawable.ic_pin)
                    .setContentTitle(alarm.getTitle())
                    .setContentText(alarm.getMessage());
        }
    }

    public static class Loader extends AlarmLoader {
        @Override
        protected List<SDKAlarm> getAlarms() {
            return Collections.emptyList();
        }
    }

    @Test
    public void scheduledAlarmFiresANotification() {
        Context ctx = RuntimeEnvironment.getApplication();
        AlarmHelper.getInstance().withContext(ctx).withNotifier(Notifier.class).withLoader(Loader.class)
                .withCallback(new AlarmCallback() {
                    public void onDelayedNotify(SDKAlarm alarm, NotifyAction action, long time, String text) {}
                    public void onAlarmExpired(SDKAlarm alarm, NotifyAction action) {}
                    public void onAlarmDismissed(SDKAlarm alarm, NotifyAction action) {}
                    public boolean canSchedule(SDKAlarm alarm) { return true; }
                });

        long time = System.currentTimeMillis() + 3600_000L;
        SDKAlarm alarm = new SDKAlarm("Buy milk", "before six");
        alarm.setDate(new Date(time));
        alarm.setFrequency(Frequency.ONCE);
        AlarmHelper.getInstance().scheduleAlarm(ctx, alarm);

        ShadowAlarmManager am = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = am.getNextScheduledAlarm();
        assertEquals(time / 1000, scheduled.getTriggerAtMs() / 1000);

        new SDKAlarmReceiver().onReceive(ctx, shadowOf(scheduled.operation).getSavedIntent());

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Buy milk", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
