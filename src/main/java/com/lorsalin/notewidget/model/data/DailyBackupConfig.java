package com.lorsalin.notewidget.model.data;

import com.fenlavo.backup.model.BackupSettings;

import java.util.concurrent.TimeUnit;

/**
 * Backup journal of the app: a new journal backs up once a day.
 */
public class DailyBackupConfig extends BackupSettings {

    @Override
    protected void onNoCache() {
        super.onNoCache();
        backupInterval = TimeUnit.DAYS.toMillis(1);
        save();
    }
}
