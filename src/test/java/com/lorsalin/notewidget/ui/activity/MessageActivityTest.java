package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnelin.chat.gcmclient.MessagingService;
import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void pushedMessageOpensFromItsNotification() {
        Context context = AppStart.boot();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle data = new Bundle();
        data.putString("custom", "{\"a\":{\"ntd\":\"{\\\"type\\\":\\\"message\\\",\\\"title\\\":\\\"News\\\",\\\"alert\\\":\\\"Version 2 is out\\\"}\"}}");
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MessageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_title);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_description);
        assertEquals("News", title.getText().toString());
        assertEquals("Version 2 is out", text.getText().toString());
    }
}
