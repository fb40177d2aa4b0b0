/*
 * Restarts the alarm loader service when the device boots, when a custom start action arrives, or
 * when the clock, time zone, date or exact-alarm permission state changes. onReceive dispatches on
 * the intent action, and for the four change actions it first sets AlarmPrefs.isScheduled to
 * false, then restarts. restartAlarmService chooses how to start by API level: on Oreo and later
 * it enqueues SDKAlarmLoaderServiceOreo through AlarmJobScheduler, and on older versions it calls
 * startService on SDKAlarmLoaderService. Actions not listed are ignored.
 */
package com.fenlavo.alarm.core

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import f0.AlarmJobScheduler
import ie.AlarmPrefs

open class SDKAlarmBootReceiver : BroadcastReceiver() {
    companion object {

        fun restartAlarmService(context: Context) {
            // From API 26, background apps are limited in starting services, so this branch
            // enqueues work instead of calling startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(context, SDKAlarmLoaderServiceOreo::class.java)
                // The same job id is passed on every call, so changing it would make new enqueues
                // target a different job than earlier ones.
                val jobId = 100500
                val component = ComponentName(context, SDKAlarmLoaderServiceOreo::class.java)
                AlarmJobScheduler.enqueueWork(context, component, jobId, intent)
            } else {
                val i = Intent(context, SDKAlarmLoaderService::class.java)
                context.startService(i)
            }
        }
    }

    /**
     * Final, so subclasses cannot change which actions restart the service.
     */
    final override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // Boot and the custom start action restart without touching isScheduled, so the stored
            // schedule state is kept.
            Intent.ACTION_BOOT_COMPLETED -> restartAlarmService(context)
            "com.sdk.alarm.start" -> restartAlarmService(context)
            Intent.ACTION_TIME_CHANGED -> {
                // The flag is cleared before the restart, so the service starts with the schedule
                // marked as not done.
                AlarmPrefs.isScheduled = false
                restartAlarmService(context)
            }
            Intent.ACTION_TIMEZONE_CHANGED -> {
                AlarmPrefs.isScheduled = false
                restartAlarmService(context)
            }
            Intent.ACTION_DATE_CHANGED -> {
                AlarmPrefs.isScheduled = false
                restartAlarmService(context)
            }
            "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED" -> {
                AlarmPrefs.isScheduled = false
                restartAlarmService(context)
            }
        }
    }
}
