package com.lorsalin.notewidget.model.data;

import android.os.Build;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class DeviceInfo {

    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final Scheduler ioScheduler = Schedulers.io();
}
