package com.lorsalin.notewidget.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.lorsalin.notewidget.R;
import com.sdk.alarm.AlarmNotificationBuilder;

/**
 * Reminder notifications of NotificationService and push notifications, posted on the channels of
 * AlarmNotificationBuilder.
 */
public class NotificationBuilder {

    private final Context context;
    private NotificationCompat.Builder builder;
    private int notificationId;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * fixMode 1 pins the reminder on the silent channel; a fixed reminder stays until cancelled.
     */
    public NotificationBuilder setup(String title, String message, int fixMode, boolean isFixed,
                                     PendingIntent contentIntent, int id, int icon) {
        AlarmNotificationBuilder.createNotificationChannels(context, null, true);
        notificationId = id;
        builder = new NotificationCompat.Builder(context, fixMode == 1 ? "notification_low" : "notification_high")
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setOngoing(isFixed)
                .setAutoCancel(!isFixed);
        return this;
    }

    /**
     * Posts a message with its details as the expanded text.
     */
    public NotificationCompat.Builder create(String title, String message, int fixMode, String details,
                                             PendingIntent contentIntent, int id, int color) {
        setup(title, message, fixMode, false, contentIntent, id, R.drawable.notification_icon);
        builder.setColor(color).setStyle(new NotificationCompat.BigTextStyle().bigText(details));
        show(true);
        return builder;
    }

    public NotificationBuilder apply(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public NotificationBuilder apply(long[] vibration) {
        builder.setVibrate(vibration);
        return this;
    }

    public void show(boolean highPriority) {
        builder.setPriority(highPriority ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }
}
