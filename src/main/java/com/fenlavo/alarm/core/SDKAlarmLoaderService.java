package com.fenlavo.alarm.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import loader.AlarmPrefs;

public class SDKAlarmLoaderService extends Service {

    public SDKAlarmLoaderService() {}

    /**
     * Returning null makes this a started-only service that cannot be bound.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AlarmPrefs loader = SDKAlarmController.getInstance().loader;
        // Without a loader on the controller, nothing is loaded.
        if (loader != null) loader.load();
        else new RuntimeException("SDKAlarmLoader should not be null");
        // Keeps the platform's default restart mode for started services.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {
    }

}
