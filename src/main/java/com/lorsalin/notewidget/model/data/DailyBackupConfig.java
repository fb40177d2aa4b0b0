package com.lorsalin.notewidget.model.data;

import com.fenlavo.backup.model.BackupSettings;

import java.util.concurrent.TimeUnit;

/**
 * Backup journal of the app: a new journal backs up once a day.
 */
public class DailyBackupConfig extends BackupSettings {

    public long getInterval() {
        return TimeUnit.DAYS.toMillis(1);
    }

    @Override
    protected void onNoCache() {
        super.onNoCache();
        backupInterval = getInterval();
        save();
    }
}
