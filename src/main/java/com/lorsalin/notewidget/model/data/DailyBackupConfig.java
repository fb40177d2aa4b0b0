package com.lorsalin.notewidget.model.data;

import java.util.concurrent.TimeUnit;

/**
 * Backup config of the app: one backup a day.
 */
public class DailyBackupConfig {

    public long getInterval() {
        return TimeUnit.DAYS.toMillis(1);
    }
}
