/*
 * Keeps the auto-backup settings in one lazily created singleton, stored as a JSON record under
 * ARH_KEY. The settings are the on/off switch, the interval, the next due time, the Dropbox token,
 * and flags for SD card, Drive and the last cloud upload. The setters other than
 * setCloudFileUploaded call save() at once. updateArchiveTime derives the due time from the
 * interval, and buildBackupAlarm turns it into a one-shot alarm. read and write map the fields to
 * JSON keys, and write merges in the keys already stored.
 */
package com.lorsalin.notewidget.model.data;

import android.text.TextUtils;

import com.dropbox.core.android.AuthActivity;
import com.lorsalin.notewidget.tools.drawing.TimeFormatter;
import com.sdk.model.Frequency;
import com.sdk.model.SDKAlarm;

import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoArchive extends PersistentData {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object; clearInstance resets it to null so the next call builds a new one.
     */
    private static volatile AutoArchive instance;

    public static AutoArchive getInstance() {
        if (instance == null) {
            synchronized (AutoArchive.class) {
                if (instance == null) {
                    instance = new AutoArchive();
                }
            }
        }
        return instance;
    }

    private AutoArchive() {
    }

    private boolean enabled;
    private long backupInterval;
    private boolean sdCardEnabled;
    private boolean driveEnabled;
    private boolean cloudFileUploaded;
    private String dropboxAccessToken;
    /**
     * Epoch milliseconds of the next due backup; 0 means none is pending.
     */
    public long archiveTime;

    /**
     * The due time is recomputed from the new interval before saving, so a changed interval counts
     * from now.
     */
    public void configure(long interval, boolean enabled) {
        this.enabled = enabled;
        this.backupInterval = interval;
        updateArchiveTime();
        save();
    }

    public final long getBackupInterval() {
        return backupInterval;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Needs backups switched on and at least one cloud target, either Drive enabled or a Dropbox
     * token present; the SD card flag plays no part.
     */
    public boolean isScheduled() {
        return isEnabled() && (isDriveEnabled() || hasDropboxAccessToken());
    }

    public final String getTimeLeft() {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs makes an overdue time read as positive: due 5,000 ms ago and due in 5,000 ms
        // both format 5,000 ms, and a due time of 0 formats 0.
        return new TimeFormatter().formatDuration(archiveTime != 0 ? Math.abs(archiveTime - currentTimeMillis) : 0);
    }

    public void updateArchiveTime() {
        // Example: enabled with the default 86,400,000 ms interval at now = T gives T +
        // 86,400,000; when disabled the due time is cleared to 0.
        archiveTime = isEnabled() ? System.currentTimeMillis() + getBackupInterval() : 0;
    }

    public void setDropboxAccessToken(String dropboxAccessToken) {
        this.dropboxAccessToken = dropboxAccessToken;
        save();
    }

    public String getDropboxAccessToken() {
        return dropboxAccessToken;
    }

    public boolean hasDropboxAccessToken() {
        return dropboxAccessToken != null;
    }

    public void clearDropboxAccessToken() {
        AuthActivity.result = null;
        dropboxAccessToken = null;
        save();
    }

    public boolean isCloudFileUploaded() {
        return cloudFileUploaded;
    }

    /**
     * Does not call save(), so the flag reaches storage only with a later save, such as the one in
     * ArchiveIntentService.reSchedule.
     */
    public void setCloudFileUploaded(boolean cloudFileUploaded) {
        this.cloudFileUploaded = cloudFileUploaded;
    }

    public void setSdCardEnabled(boolean sdCardEnabled) {
        this.sdCardEnabled = sdCardEnabled;
        save();
    }

    public boolean isSdCardEnabled() {
        return sdCardEnabled;
    }

    public boolean isDriveEnabled() {
        return driveEnabled;
    }

    public void setDriveEnabled(boolean driveEnabled) {
        this.driveEnabled = driveEnabled;
        save();
    }

    @Override
    protected void setDefaults() {
        enabled = true;
        sdCardEnabled = true;
        cloudFileUploaded = true;
        backupInterval = TimeUnit.DAYS.toMillis(1);
        updateArchiveTime();
        save();
    }


    @Override
    protected final void read(JSONObject reader) throws Throwable {
        // A record without is_enabled is rejected before any field is assigned, so the current
        // values stay as they were.
        if (reader.opt("is_enabled") == null) {
            throw new Throwable("IS_ENABLED == null, clear autoarhive and setup new version");
        }
        enabled = reader.optBoolean("is_enabled");
        archiveTime = reader.optLong("time");
        backupInterval = reader.optLong("backupInterval");
        // optLong gives 0 for a missing key, so a record without an interval falls back to one
        // day.
        if (backupInterval == 0) {
            backupInterval = TimeUnit.DAYS.toMillis(1);
        }
        // The null fallback keeps hasDropboxAccessToken false when the key is absent.
        dropboxAccessToken = reader.optString("dropbox_access_token", null);
        sdCardEnabled = reader.optBoolean("sd_card_enabled");
        cloudFileUploaded = reader.optBoolean("cloud_file_uploaded");
        driveEnabled = reader.optBoolean("is_drive_enabled");
    }

    /**
     * Any key added here needs the same name in read(). The record is shared with BackupManager's
     * journal (BackupSettings, same key), so the stored keys are carried over first.
     */
    @Override
    protected final void write(JSONObject writer) throws JSONException {
        // Stored keys are copied first and this object's keys are put after them, so on a clash
        // the current field values win.
        String stored = loadFromCache(getKey());
        if (!TextUtils.isEmpty(stored)) {
            JSONObject old = new JSONObject(stored);
            for (Iterator<String> keys = old.keys(); keys.hasNext(); ) {
                String key = keys.next();
                writer.put(key, old.get(key));
            }
        }
        writer.put("is_enabled", enabled);
        writer.put("time", archiveTime);
        writer.put("backupInterval", backupInterval);
        // org.json drops the key when given null, so a cleared token leaves no entry even if the
        // copied record had one.
        writer.put("dropbox_access_token", dropboxAccessToken);
        writer.put("sd_card_enabled", sdCardEnabled);
        writer.put("cloud_file_uploaded", cloudFileUploaded);
        writer.put("is_drive_enabled", driveEnabled);
    }

    @Override
    protected String getKey() {
        return "ARH_KEY";
    }

    @Override
    public void clearInstance() {
        instance = null;
    }

    public SDKAlarm buildBackupAlarm() {
        SDKAlarm alarm = new SDKAlarm("AutoArchive", "Create backup");
        // A fixed id of -2, so every alarm built here carries the same identity.
        alarm.setId(-2);
        alarm.setDate(new Date(archiveTime));
        alarm.setFrequency(Frequency.ONCE);
        return alarm;
    }
}
