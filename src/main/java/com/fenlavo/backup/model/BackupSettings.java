/*
 * Persists backup preferences as JSON through CachedJsonModel. readJson and writeJson map each
 * field to a fixed key, and onNoCache writes defaults when nothing is stored yet. The setters
 * return this for chaining and do not persist anything, so a caller must call save() afterwards,
 * as FrequencyMenuController does. canBackup combines the enabled flag with whether a Drive
 * account or a Dropbox token is present.
 */
package com.fenlavo.backup.model;

import android.text.TextUtils;

import com.dropbox.core.android.AuthActivity;
import com.fenlavo.base.CachedJsonModel;

import org.json.JSONObject;

public class BackupSettings extends CachedJsonModel {
    protected boolean enabled;
    protected boolean sdCardEnabled;
    protected boolean cloudFileUploaded;
    protected long backupInterval;
    protected long backupVersion;
    protected String accessToken;
    protected String driveAccountName;
    protected long localLastTime;
    protected long driveLastTime;
    protected long dropBoxLastTime;

    /**
     * Runs when no cached copy exists: backup is turned off with interval 0 and saved immediately,
     * so the next load finds stored data. The other fields keep their Java defaults.
     */
    @Override
    protected void onNoCache() {
        enabled = false;
        sdCardEnabled = false;
        cloudFileUploaded = false;
        backupInterval = 0L;
        save();
    }

    @Override
    protected String getCacheKey() {
        return "ARH_KEY";
    }

    @Override
    protected void readJson(JSONObject json) throws Throwable {
        // The opt methods return false, 0 or "" for missing keys, so data stored without a key
        // still loads. A missing token or account name becomes "" rather than null.
        enabled = json.optBoolean("is_enabled");
        backupInterval = json.optLong("backupInterval");
        accessToken = json.optString("dropbox_access_token");
        sdCardEnabled = json.optBoolean("sd_card_enabled");
        cloudFileUploaded = json.optBoolean("cloud_file_uploaded");
        backupVersion = json.optLong("backup_version");
        driveAccountName = json.optString("drive_account_name");
        localLastTime = json.optLong("localLastTime");
        driveLastTime = json.optLong("driveLastTime");
        dropBoxLastTime = json.optLong("dropBoxLastTime");
    }

    @Override
    protected void writeJson(JSONObject json) throws Throwable {
        json.put("is_enabled", enabled);
        json.put("backupInterval", backupInterval);
        // Putting a null value removes the key from a JSONObject, so after unlinkDropbox the token
        // is omitted and reads back as "". hasAccessToken treats "" the same as null.
        json.put("dropbox_access_token", accessToken);
        json.put("sd_card_enabled", sdCardEnabled);
        json.put("cloud_file_uploaded", cloudFileUploaded);
        json.put("backup_version", backupVersion);
        json.put("drive_account_name", driveAccountName);
        json.put("localLastTime", localLastTime);
        json.put("driveLastTime", driveLastTime);
        json.put("dropBoxLastTime", dropBoxLastTime);
    }

    public long getBackupInterval() {
        return backupInterval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean canBackup() {
        // Enabled with a Drive account name but an empty token gives true. Enabled with neither
        // gives false, and disabled always gives false.
        return isEnabled() && (hasDriveAccount() || hasAccessToken());
    }

    public boolean isSdCardEnabled() {
        return sdCardEnabled;
    }

    public long getLocalLastTime() {
        return localLastTime;
    }

    public BackupSettings setLocalLastTime(long localLastTime) {
        this.localLastTime = localLastTime;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * Clears the static AuthActivity.result as well as the token. Like the other setters, the
     * change stays in memory until save() is called.
     */
    public BackupSettings unlinkDropbox() {
        AuthActivity.result = null;
        accessToken = null;
        return this;
    }

    public long getDropBoxLastTime() {
        return dropBoxLastTime;
    }

    public boolean hasDriveAccount() {
        return !TextUtils.isEmpty(driveAccountName);
    }

    /**
     * Both values are set together; the disabled menu option passes interval 0 with false.
     */
    public BackupSettings setEnabledAndInterval(long interval, boolean enabled) {
        this.enabled = enabled;
        backupInterval = interval;
        return this;
    }

    public BackupSettings setDriveAccountName(String accountName) {
        this.driveAccountName = accountName;
        return this;
    }

    public String getDriveAccountName() {
        return driveAccountName;
    }

    public long getDriveLastTime() {
        return driveLastTime;
    }

    public BackupSettings setDropBoxLastTime(long lastTime) {
        this.dropBoxLastTime = lastTime;
        return this;
    }

    public BackupSettings setDriveLastTime(long driveLastTime) {
        this.driveLastTime = driveLastTime;
        return this;
    }

    public BackupSettings setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public BackupSettings setSdCardEnabled(boolean sdCardEnabled) {
        this.sdCardEnabled = sdCardEnabled;
        return this;
    }
}
