/*
 * Describes one auto-backup interval with its display label and a selected flag. createDefaults
 * builds the fixed set of ten choices under keys 0 to 9 and marks them against the journal's
 * stored interval. All ten intervals differ, so at most one option starts selected. If the stored
 * value matches none of them, no option is selected.
 */
package com.fenlavo.backup.model;

import android.util.SparseArray;

import com.fenlavo.backup.BackupManager;
import com.fenlavo.backup.R;
import com.fenlavo.util.ResourceUtils;

import java.util.concurrent.TimeUnit;

public class BackupFrequency {
    long intervalMillis;
    String label;
    boolean selected;

    public BackupFrequency(long intervalMillis, String label, long selectedMillis) {
        this.intervalMillis = intervalMillis;
        this.label = label;
        // Exact match only: a stored value of 3600000 selects the one-hour option, while 3600001
        // selects nothing.
        this.selected = selectedMillis == intervalMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Each key doubles as the popup menu item id, so a clicked id maps straight back to its
     * option.
     */
    public static SparseArray<BackupFrequency> createDefaults() {
        long selectedMillis = BackupManager.getInstance().getJournal().getBackupInterval();
        SparseArray<BackupFrequency> options = new SparseArray<>();
        // Key 0 carries interval 0; FrequencyMenuController treats a click on id 0 as turning
        // backups off.
        options.put(0, new BackupFrequency(0, ResourceUtils.getString(R.string.frequency_disabled), selectedMillis));
        // 15 minutes converts to 900000 ms.
        options.put(1, new BackupFrequency(TimeUnit.MINUTES.toMillis(15), ResourceUtils.getPluralString(R.plurals.minutes, 15), selectedMillis));
        options.put(2, new BackupFrequency(TimeUnit.MINUTES.toMillis(30), ResourceUtils.getPluralString(R.plurals.minutes, 30), selectedMillis));
        options.put(3, new BackupFrequency(TimeUnit.HOURS.toMillis(1), ResourceUtils.getPluralString(R.plurals.hours, 1), selectedMillis));
        options.put(4, new BackupFrequency(TimeUnit.HOURS.toMillis(2), ResourceUtils.getPluralString(R.plurals.hours, 2), selectedMillis));
        options.put(5, new BackupFrequency(TimeUnit.HOURS.toMillis(6), ResourceUtils.getPluralString(R.plurals.hours, 6), selectedMillis));
        options.put(6, new BackupFrequency(TimeUnit.HOURS.toMillis(12), ResourceUtils.getPluralString(R.plurals.hours, 12), selectedMillis));
        options.put(7, new BackupFrequency(TimeUnit.DAYS.toMillis(1), ResourceUtils.getString(R.string.frequency_daily), selectedMillis));
        options.put(8, new BackupFrequency(TimeUnit.DAYS.toMillis(7), ResourceUtils.getString(R.string.frequency_weekly), selectedMillis));
        // 30 days is 2592000000 ms, which is beyond int range, so the interval must stay a long.
        options.put(9, new BackupFrequency(TimeUnit.DAYS.toMillis(30), ResourceUtils.getString(R.string.frequency_monthly), selectedMillis));
        return options;
    }
}
