/*
 * Contact record stored through ActiveAndroid in Contacts_table and mapped by Gson under the same
 * keys as its columns. The getters derive what a list row shows: a display name chosen by
 * fallback, an initial and a two-line subtitle. The digit id and phone number setters ignore empty
 * input, so existing values survive partial updates. Replacing an already set image URL first
 * starts an image cleanup task.
 */
package com.lorsalin.notewidget.model.db;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.model.db.serializer.TagSerializer;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Loggable;
import tasks.BackgroundTask;
import tasks.ImageCleanupTask;

@Table(name = "Contacts_table")
public class DBContact extends Model implements Serializable, Loggable {

    @SerializedName("alias")
    @Column(name = "alias")
    private String alias;

    @SerializedName("username")
    @Column(name = "username")
    private String username;

    @SerializedName("phone_number")
    @Column(name = "phone_number")
    private String phoneNumber;

    @SerializedName("digit_id")
    @Column(name = "digit_id")
    private long digitId;

    @SerializedName("image_url")
    @Column(name = "image_url")
    private String imageUrl;

    @SerializedName("devices")
    @Column(name = "devices")
    private TagSerializer devices;

    /**
     * Marked transient, so Java serialization and Gson both skip it; within this class only
     * toString2 reads it.
     */
    public transient boolean chatEnabled;

    /**
     * Created lazily, so callers never get null, even for rows loaded without a devices value.
     */
    public TagSerializer getDevices() {
        if (devices == null) {
            devices = new TagSerializer();
        }
        return devices;
    }

    public long getDigitId() {
        return digitId;
    }

    /**
     * A null phone number is appended as the text "null"; e.g. alias "Ann" with no username and
     * phone "12" gives "Ann\n12".
     */
    public String getSubtitle() {
        return new StringBuilder().append(getDisplayName()).append("\n").append(phoneNumber).toString();
    }

    /**
     * Unlike getDisplayName, this never falls back to the phone number; with neither name set the
     * result is empty.
     */
    public String getInitial() {
        if (username != null && !username.isEmpty()) {
            return username.substring(0, 1);
        } else if (alias != null && !alias.isEmpty()) {
            return alias.substring(0, 1);
        }
        return "";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Priority is username, then alias, then phone number, skipping null or empty values.
     */
    public String getDisplayName() {
        if (username != null && !username.isEmpty()) {
            return username;
        } else if (alias != null && !alias.isEmpty()) {
            return alias;
        } else if (phoneNumber != null && !phoneNumber.isEmpty()) {
            return phoneNumber;
        }
        return "";
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Zero counts as no id, so it never overwrites a stored one.
     */
    public void setDigitId(long digitId) {
        if (digitId != 0) {
            this.digitId = digitId;
        }
    }

    /**
     * The check looks at the current URL before it is replaced; a null or empty path is still
     * stored.
     */
    public void setImageUrl(String path) {
        if (!TextUtils.isEmpty(imageUrl)){
            // reads the shared task counter before starting the cleanup task
            AtomicInteger counter = BackgroundTask.counter;
            new ImageCleanupTask().execute();
        }
        this.imageUrl = path;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            this.phoneNumber = phoneNumber;
        }
    }

    @Override
    public String toString2() {
        String sb = "{alias='" + this.alias + '\'' +
                ", name='" + this.username + '\'' +
                ", uid=" + this.digitId +
                ", isChatEnabled=" + this.chatEnabled +
                '}';
        return sb;
    }
}
