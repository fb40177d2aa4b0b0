/*
 * Hands each incoming push broadcast to GCMNotificationIntentService under a wake lock, which the
 * service releases through completeWakefulIntent.
 */
package com.jalnelin.chat.gcmclient;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.lorsalin.notewidget.tools.AppLog;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log("GcmBroadcastReceiver", "onReceive");
		// Explicit component, so the intent can reach only this package's service.
		ComponentName cn = new ComponentName(context.getPackageName(), GCMNotificationIntentService.class.getName());
		startWakefulService(context, intent.setComponent(cn));
		setResultCode(Activity.RESULT_OK);
	}
}
