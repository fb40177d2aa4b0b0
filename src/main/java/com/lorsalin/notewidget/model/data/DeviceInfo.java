package com.lorsalin.notewidget.model.data;

import android.os.Build;

public class DeviceInfo {

    public static final int sdkVersion = Build.VERSION.SDK_INT;
}
