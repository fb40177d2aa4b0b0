/*
 * Hooks into the alarm library's notification step. It copies the alarm's item id into the
 * activity intent. It fills the notification builder from the alarm and from the user's Style
 * melody and vibration settings. It then asks the widget provider to refresh all lists.
 */
package com.lorsalin.notewidget.alarm;

import android.content.Context;
import android.content.Intent;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.sdk.alarm.AlarmNotificationBuilder;
import com.sdk.alarm.AlarmNotifier;
import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.util.AlarmLogger;

public class NotificationAlarm extends AlarmNotifier {

    @Override
    protected Intent createActivityIntent(Context context, SDKAlarm alarm, NotifyAction action) {
        Intent intent = super.createActivityIntent(context, alarm, action);
        // The item id is read from the alarm extras and stored under the same key, so the opened
        // activity receives it.
        long itemId = alarm.getExtras().getLong("item_id");
        intent.putExtra("item_id", itemId);
        AlarmLogger.log("setupNotification ITEM_ID: " + itemId);
        return intent;
    }

    @Override
    protected void customizeNotification(AlarmNotificationBuilder builder, SDKAlarm alarm, NotifyAction action) {
        Style style = Style.getInstance();
        String melodyUrl = style.getMelodyUrl();
        boolean vibro = style.isVibro();
        // The alarm id is reused as the notification id. Auto-cancel is set only for alarms that
        // are not ongoing.
        builder.setNotificationId(alarm.getId())
                .setColor(androidx.core.content.ContextCompat.getColor(AppInitializer.getAppContext(), R.color.primary))
                .setSmallIcon(R.drawable.ic_alarm_white)
                .setPinnedSmallIcon(R.drawable.ic_unpin_white)
                .setContentTitle(alarm.getTitle())
                .setContentText(alarm.getMessage())
                .setAutoCancel(!alarm.isOngoing())
                .setColor(alarm.getColor())
                .setVibrate(vibro)
                .setSoundUri(melodyUrl)
                .setAction(action);
        // This refresh is requested each time a notification is customized, after the builder has
        // been filled.
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

}
