/*
 * Stores a chat contact as an ActiveAndroid row in Contacts_table, with the same field names used
 * for Gson. The contact carries a phone, image URL, username, alias, digitId and a DeviceSet of
 * their devices. Static helpers query the Android phone book through the ContentResolver and
 * return empty or null results when READ_CONTACTS is not granted. getDisplayName prefers username,
 * then alias, then phone. The setters for phone, image and digitId ignore empty or zero input, so
 * merging partial data never blanks a stored value.
 */
package com.lorsalin.notewidget.model.db;

import android.Manifest;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.model.db.serializer.DeviceSet;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.drawing.ImageLoaderHolder;
import com.lorsalin.notewidget.tools.drawing.PermissionHelper;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Table(name = "Contacts_table")
public class Contact extends Model implements Serializable {

    @Column(name = "phone_number")
    @SerializedName("phone_number")
    private String phoneNumber;

    @Column(name = "image_url")
    @SerializedName("image_url")
    private String imageUrl;

    @Column(name = "username")
    @SerializedName("username")
    private String username;

    @Column(name = "alias")
    @SerializedName("alias")
    private String alias;

    @Column(name = "digit_id")
    @SerializedName("digit_id")
    private long digitId;

    @Column(name = "devices")
    @SerializedName("devices")
    private DeviceSet devices;

    public transient boolean checked;

    /**
     * True only when digitId is not the current user's own, the repository reports it missing, and
     * the phone book has a non-empty name for displayName, which is looked up as a phone number.
     * The checks stop at the first false, so the phone-book query runs last.
     */
    public static boolean isKnownContact(String displayName, long digitId) {
        boolean result;
        result = digitId != NUser.getInstance().getDeviceDigitId();
        if (result) {
            result = NoteRepository.getInstance().isContactMissing(digitId);

            if (result) {
                result = !TextUtils.isEmpty(findDisplayName(displayName));
            }
        }
        return result;
    }

    /**
     * Returns the first match's name. It returns "" for an empty phone, a missing permission or no
     * match, and null when the query gives no cursor.
     */
    public static String findDisplayName(String phone) {
        boolean hasPermission = PermissionHelper.hasPermissions(Manifest.permission.READ_CONTACTS);
        String name = "";
        if (!TextUtils.isEmpty(phone) && hasPermission) {
            // define the columns I want the query to return
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

            // encode the phone number and build the filter URI
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));

            Cursor cursor = AppInitializer.getAppContext().getContentResolver().query(contactUri, projection, null,
                    null, null);
            if (cursor == null) {
                return null;
            } else {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

        }

        return name;
    }

    /**
     * The loop keeps the _ID of the last matching row. That id is appended to the Contacts content
     * URI and returned as a string, or null when nothing matched.
     */
    public static String findPhotoUri(String number) {
        boolean hasPermission = PermissionHelper.hasPermissions(Manifest.permission.READ_CONTACTS);
        Uri contactUri = null;
        String s = null;
        if (number != null && !number.isEmpty() && hasPermission) {
            String id = null;
            // define the columns I want the query to return
            String[] projection = new String[]{
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup._ID};

            // encode the phone number and build the filter URI
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

            Cursor cursor = AppInitializer.getAppContext().getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                }
                cursor.close();
            }

            if (id != null && !id.isEmpty()) {
                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(id));
            }

            if (contactUri != null) {
                s = contactUri.toString();
            }

        }
        return s;
    }

    /**
     * The phone book's numbers as stored. The list is empty without the READ_CONTACTS permission.
     */
    public static List<String> getPhoneNumbers() {
        List<String> phones = new ArrayList<>();
        if (PermissionHelper.hasPermissions(Manifest.permission.READ_CONTACTS)) {
            Cursor cur = AppInitializer.getAppContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, null);
            while (cur.moveToNext()) {
                cur.getString(cur
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                final String contactNumber = cur.getString(cur
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // One entry per phone row, so a contact with two numbers adds two entries, and
                // duplicates stay.
                phones.add(contactNumber);
            }
            cur.close();
        }

        return phones;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Contact() {

    }

    /**
     * getDevices() comes first so devices is never null. When addDevice reports false, the
     * matching entry is removed and device is added again, so the new object replaces the old one.
     */
    public void addDevice(NDevice device) {
        getDevices();
        if (device != null && !devices.addDevice(device)) {
            devices.remove(device);
            devices.addDevice(device);
        }
    }

    /**
     * The parameter shadows the field, hence this.devices. Old entries are swapped for the given
     * ones only when addAll returns false; when it returns true, nothing is removed.
     */
    public void addDevices(DeviceSet devices) {
        getDevices();
        if (devices != null && !this.devices.addAll(devices)) {
            this.devices.removeAll(devices);
            this.devices.addAll(devices);
        }
    }

    /**
     * Zero is ignored and keeps the current id.
     */
    public void setDigitId(long digitId) {
        if (digitId != 0) {
            this.digitId = digitId;
        }
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * With username null, alias "" and phoneNumber "555" the result is "555"; with all three empty
     * it is "".
     */
    public String getDisplayName() {
        String result = "";

        if (username == null || username.isEmpty()) {
            if (alias != null && !alias.isEmpty()) {
                result = alias;
            } else if (phoneNumber != null && !phoneNumber.isEmpty()) {
                result = phoneNumber;
            }
        } else {
            result = username;
        }

        return result;
    }

    public String getNameAndPhone() {
        // A null phoneNumber appears as the text "null" after the newline.
        return getDisplayName() + "\n" + phoneNumber;
    }

    /**
     * Uses only username or alias, with no fallback to the phone, so a contact known just by
     * number has initial "".
     */
    public String getInitial() {
        String result = "";

        if (username == null || username.isEmpty()) {
            if (alias != null && !alias.isEmpty()) {
                result = alias.substring(0, 1);
            }
        } else {
            result = username.substring(0, 1);
        }

        return result;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * Null or empty input keeps the old URL. The memory and disk cache entries removed are those
     * keyed by the incoming URL, so setting the same URL again forces a fresh load.
     */
    public void setImageUrl(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // drop the cached copies of the previous image
            MemoryCacheUtils.removeFromCache(imageUrl, ImageLoaderHolder.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(imageUrl, ImageLoaderHolder.getInstance().getDiskCache());
            this.imageUrl = imageUrl;
        }
    }

    public long getDigitId() {
        return digitId;
    }

    public DeviceSet getDevices() {
        if (devices == null) {
            devices = new DeviceSet();
        }

        return devices;
    }

    public Set<String> getDeviceIds() {
        getDevices();

        // Returns the gcm tokens of the devices, not their android ids.
        return devices.getGcmTokens();
    }

}
