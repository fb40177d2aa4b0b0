package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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

        assertEquals("News", dialogSaying("Version 2 is out").<TextView>findViewById(R.id.message_dialog_title).getText().toString());
    }

    /** The shown message dialog with this text (a screen may show other prompts over it). */
    public static Dialog dialogSaying(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.message_dialog_description);
            if (view != null && text.contentEquals(view.getText())) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog says " + text);
    }
}
