package com.fenlavo.alarm.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.PowerManager;

import com.fenlavo.alarm.model.Channel;
import com.fenlavo.alarm.model.SDKAlarm;
import com.fenlavo.alarm.model.SDKAlarmWrapper;

import component.AppComponent;

import paywall.PayWallVariant;

import modules.ModuleHolder;

/**
 * Shows the alarm's notification and schedules the next reminder, holding a partial wake lock so
 * the CPU stays on until the work is done.
 */
public class SDKAlarmReceiver extends BroadcastReceiver {

    public SDKAlarmReceiver() {}

    @Override
    public final void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fenlavo:AlarmReceiver");
        // Acquired before any parsing so that the work below cannot be cut short by the device
        // sleeping.
        wl.acquire();

        try {
            byte[] data = intent.getByteArrayExtra("SDKAlarmWrapper");
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data, so it must be rewound before
            // reading.
            parcel.setDataPosition(0);
            SDKAlarmWrapper wrapper = SDKAlarmWrapper.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            SDKAlarm alarm = wrapper.alarm;
            Channel channel = wrapper.channel;
            if (alarm != null) {

                boolean hasPurchase = false;
                SDKAlarmController alarmController = SDKAlarmController.getInstance();
                // Without a listener, hasPurchase stays false and nothing is shown or rescheduled.
                if (alarmController.listener != null) {
                    hasPurchase = ModuleHolder.get(AppComponent.class).purchases().has(PayWallVariant.FEATURES_PURCHASE);
                }

                if (hasPurchase) {
                    // A null loader throws here, so neither the notification nor the reschedule
                    // happens.
                    SDKAlarmController.getInstance().loader.getClass();
                    SDKAlarmController.getInstance().showNotification(context, alarm, channel);
                    // Always reschedules on the REMINDER channel, whatever channel arrived.
                    SDKAlarmController.getInstance().schedule(context, alarm, Channel.REMINDER, false);
                }
            }
        } catch (Throwable ignored) {}
        // Runs after the catch, so the lock is released even when parsing or showing fails.
        wl.release();
    }

}
