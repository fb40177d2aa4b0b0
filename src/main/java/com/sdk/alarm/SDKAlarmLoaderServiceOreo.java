/*
 * JobIntentService used from Android O to load alarms on a background worker through AlarmHelper's
 * configured loader; it logs an exception when no loader is set.
 */
package com.sdk.alarm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.sdk.util.AlarmLogger;

public class SDKAlarmLoaderServiceOreo extends JobIntentService {

    final String tag = "SDKAlarmLoaderService";

    /**
     * JobIntentService requires the same job id for all work enqueued to this service.
     */
    static void enqueueLoad(Context context, Intent intent) {
        enqueueWork(context, SDKAlarmLoaderServiceOreo.class, 100500, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        AlarmLogger.logWithTag(tag, "onHandleWork()");
        AlarmLoader loader = AlarmHelper.getInstance().getLoader();
        if (loader != null) {
            loader.loadAlarms();
        } else {
            AlarmLogger.logException(new RuntimeException("SDKAlarmLoader should not be null"));
        }
    }
}
