package com.lorsalin.notewidget.model.data;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class CloudSyncPaths {

    public static final String packageName = "com.lorsalin.notewidget";
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String noteRootDir = Environment.getExternalStorageDirectory() + File.separator + "NoteWidget";
    public static final String imagesDir = noteRootDir + File.separator + "images";
    public static final String preferencesPath = "/data/data/" + packageName + "/shared_prefs";
}
