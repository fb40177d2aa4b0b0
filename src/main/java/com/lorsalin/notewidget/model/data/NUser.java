package com.lorsalin.notewidget.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.db.serializer.DeviceSet;
import com.lorsalin.notewidget.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user of this install for sharing: this device, the user's other devices, alias, avatar and
 * phone number. Kept as JSON in private preferences.
 */
public class NUser {

    private static NUser instance;

    public static NUser getInstance() {
        if (instance == null) {
            SharedPreferences prefs = prefs();
            instance = new Gson().fromJson(prefs.getString("user", "{}"), NUser.class);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("NUser_data", Context.MODE_PRIVATE);
    }

    private NDevice device;
    private List<NDevice> devices = new ArrayList<>();
    private String alias;
    private String imageUrl;
    private String phoneNumber;
    private boolean synced;

    public NDevice getDevice() {
        if (device == null) {
            device = new NDevice().create();
        }
        return device;
    }

    public String getDeviceId() {
        return String.valueOf(getDeviceDigitId());
    }

    public long getDeviceDigitId() {
        return getDevice().digitId();
    }

    public long getId() {
        return getDeviceDigitId();
    }

    public void setDeviceToken(String token) {
        getDevice().setGcmToken(token);
    }

    public boolean isRegistered() {
        return getDeviceDigitId() != 0;
    }

    public DeviceSet getDevices() {
        DeviceSet set = new DeviceSet();
        set.addAll(devices);
        set.addDevice(getDevice());
        return set;
    }

    public void addDevice(NDevice newDevice) {
        if (newDevice.equals(getDevice())) {
            device = newDevice;
        }
        devices.remove(newDevice);
        devices.add(newDevice);
    }

    public void addDevices(DeviceSet set) {
        for (Object object : set) {
            addDevice((NDevice) object);
        }
    }

    public void clearDevices() {
        devices.clear();
    }

    /**
     * Push tokens of the user's other devices.
     */
    public Set<String> getOtherDevices() {
        Set<String> tokens = new HashSet<>();
        for (NDevice other : devices) {
            if (!other.equals(getDevice()) && other.gcmToken() != null) {
                tokens.add(other.gcmToken());
            }
        }
        return tokens;
    }

    /**
     * Push tokens of everyone who shares the note, and of the user's other devices.
     */
    public Set<String> collectRecipients(Note note) {
        Set<String> tokens = getOtherDevices();
        for (Long digitId : note.getDigitIds()) {
            Contact contact = NoteRepository.getInstance().findContactByDigitId(digitId);
            if (contact != null && digitId != getDeviceDigitId()) {
                for (String token : contact.getDevices().getGcmTokens()) {
                    if (token != null) {
                        tokens.add(token);
                    }
                }
            }
        }
        return tokens;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void markSynced() {
        synced = true;
    }

    public void reset() {
        device = null;
        devices.clear();
        alias = null;
        imageUrl = null;
        phoneNumber = null;
        synced = false;
        save();
    }

    public void save() {
        prefs().edit().putString("user", new Gson().toJson(this)).apply();
    }
}
