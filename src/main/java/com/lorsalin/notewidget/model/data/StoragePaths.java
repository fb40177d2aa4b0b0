package com.lorsalin.notewidget.model.data;

import java.io.File;

public class StoragePaths {

    public static final String backupFolder = CloudSyncPaths.noteRootDir;
    public static final String dropBoxFolder = CloudSyncPaths.noteRootDir + File.separator + "dropbox";
    public static final String googleDriveFolder = CloudSyncPaths.noteRootDir + File.separator + "drive";
}
