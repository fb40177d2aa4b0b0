/*
 * Receives push broadcasts that arrive with the GCM receive action and reads the JSON string under
 * the "custom" extra. For each of the "ntd" and "ntd_2" fields inside its "a" object, it parses a
 * PushMessage and acts on its type. Message-like types post a notification that opens
 * MessageActivity with the raw JSON. "update" runs the settings task, and "delete" wipes note data
 * and exits. The context from the latest onReceive is kept in a field because the notification
 * helpers read it from there.
 */
package com.lorsalin.notewidget.network;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.alarm.NotificationBuilder;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppLog;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.ui.activity.MessageActivity;

import org.json.JSONObject;

public class OneSignalBroadcastReceiver extends androidx.legacy.content.WakefulBroadcastReceiver {

    private static final String TAG = "OneSignalBroadcastReceiver";

    private Context context;

    /**
     * Accepts only the receive action, and then only when the "message_type" extra is absent or
     * equals "gcm". Every other broadcast is ignored.
     */
    private static boolean isGcmMessage(Intent intent) {
        boolean retVal = false;
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            String messageType = intent.getStringExtra("message_type");
            if (messageType == null || "gcm".equals(messageType)) {
                retVal = true;
            }
        }
        return retVal;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first because showNotification and createContentIntent take the context from this
        // field rather than from a parameter.
        this.context = context;
        AppLog.log(TAG, "OneSignalBroadcastReceiver onReceive()");

        if(!isGcmMessage(intent)) return;

        // Incoming payload
        if (intent == null) {
            AppLog.log(TAG, "OneSignalBroadcastReceiver intent null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.isEmpty()) return;

        // Any parse failure on "custom" or its "a" object ends handling of this broadcast.
        try {
            // Both values are read and discarded, so nothing below depends on them.
            bundle.getString("title");
            bundle.getBoolean("isActive");

            String custom = bundle.getString("custom");

            // The expected shape is {"a":{"ntd":"...","ntd_2":"..."}}, where each field value is
            // itself a JSON string passed to handleJsonData.
            if(!TextUtils.isEmpty(custom)) {
                JSONObject customJson = new JSONObject(custom);
                if(customJson.has("a")) {
                    JSONObject json = customJson.getJSONObject("a");
                    handleJsonField(json, "ntd");
                    handleJsonField(json, "ntd_2");
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void handleJsonField(JSONObject json, String key) {
        // Each field has its own try, so a malformed "ntd" does not stop "ntd_2" from being
        // handled.
        if(json.has(key)) {
            try {
                String jsonString = json.getString(key);
                handleJsonData(jsonString);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void handleJsonData(String jsonData) {
        AppLog.log(TAG, "jsonData: " + jsonData);
        if(jsonData == null) return;
        PushMessage p = PushMessage.fromJson(jsonData);

        // A message without a type is still shown, and only a failed parse is dropped. In that
        // case p.json stays unset, so the notification's intent carries that unset value as
        // "custom".
        if(p == null || p.type == null) {
            if(p != null) showNotification(p);
            return;
        }

        p.json = jsonData;

        // Unknown types match no case and do nothing. "donate_3" and "base_version" are shown
        // exactly like "message".
        switch (p.type) {
            case "message": showNotification(p); break;
            case "donate_3":
            case "base_version": showNotification(p); break;
            case "update": AppServices.getInstance().settings.execute(); break;
            case "delete": NoteRepository.getInstance().wipeDataAndExit(); break;
        }
    }


    private Intent createContentIntent(PushMessage p) {
        Context context = this.context;
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("custom", p.json);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    private void showNotification(PushMessage p) {
        if(p == null) return;
        // Falls back to the app name with its line breaks removed.
        if(p.title == null) p.title = context.getString(R.string.app_name).replace("\n","");
        // The current time cut to int is used both as the notification id and as the PendingIntent
        // request code. As a result, notifications posted in different milliseconds neither
        // replace each other nor share one pending intent.
        int notifyId = (int) System.currentTimeMillis();
        Intent intent = createContentIntent(p);
        PendingIntent intentMain = PendingIntent.getActivity(context, notifyId, intent,0);
        new NotificationBuilder(context).create(p.title,p.alert,0, p.alert, intentMain, notifyId, Style.getInstance().getPrimaryColor()).setAutoCancel(true);
    }

}
