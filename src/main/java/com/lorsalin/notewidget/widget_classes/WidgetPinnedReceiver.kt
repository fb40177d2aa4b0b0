/*
 * Asks the launcher to pin this app's widget and handles the broadcast sent back once pinning
 * succeeds. requestPinWidget builds a broadcast PendingIntent aimed at this receiver and passes it
 * to requestPinAppWidget; it does nothing when the widget manager is missing or pinning is
 * unsupported. onReceive reads the new widget id from the callback intent and asks MyProvider for
 * a full hard update of that widget.
 */
package com.lorsalin.notewidget.widget_classes

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.lorsalin.notewidget.MyProvider
import com.lorsalin.notewidget.tools.AppInitializer

open class WidgetPinnedReceiver : BroadcastReceiver() {
    companion object {
        private const val DEFAULT_VALUE = 0

        /**
         * Uses the application context from AppInitializer, so it can be called without an
         * activity.
         */
        fun requestPinWidget() {
            val context: Context = AppInitializer.getAppContext()
            val widgetManager = context.getSystemService(AppWidgetManager::class.java)
            val widgetProvider = ComponentName(context, MyProvider::class.java)
            if (widgetManager != null && widgetManager.isRequestPinAppWidgetSupported) {
                // Fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // requests; API 31+ requires an explicit mutability flag, and only a mutable one
                // gets the new widget's EXTRA_APPWIDGET_ID filled in.
                val successCallback = PendingIntent
                    .getBroadcast(context, 715, Intent(context, WidgetPinnedReceiver::class.java),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        else PendingIntent.FLAG_UPDATE_CURRENT)
                // The null extras mean no configuration bundle is sent with the pin request.
                widgetManager.requestPinAppWidget(widgetProvider, null, successCallback)
            }
        }
    }

    /**
     * Final, so subclasses cannot change how the pin callback is handled; a null context or intent
     * is ignored.
     */
    final override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_VALUE)
            // 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so a callback without a real widget
            // id triggers no update.
            if (widgetId != DEFAULT_VALUE) {
                MyProvider.requestUpdate(MyProvider.UpdateType.FULL_HARD, widgetId)
            }
        }
    }
}
