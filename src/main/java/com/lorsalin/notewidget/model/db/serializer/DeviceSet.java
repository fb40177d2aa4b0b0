/*
 * A raw HashSet of NDevice objects whose add methods drop nulls. syncDevices merges a server
 * device array with the current user's device, matching on android id, and stores the merged set
 * on NUser. fromDevices only wraps an array, with no merging.
 */
package com.lorsalin.notewidget.model.db.serializer;

import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.backendless.NDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceSet extends HashSet {

    /**
     * The array's runtime type must be NDevice[]. Devices are keyed by android_id, so a repeated
     * id keeps the last entry. If the local device is found, NDevice.update gets the server copy;
     * otherwise the local device is added. For example, server devices A and B with local id B
     * give {A, B}, but local id C gives {A, B, C}. A null or empty array yields just the local
     * device.
     */
    public static List<NDevice> syncDevices(Object[] array) {
        DeviceSet allDevices = new DeviceSet();
        if (array != null && array.length > 0) {
            Map<String, NDevice> map = new HashMap<>();
            for (NDevice device : (NDevice[]) array) {
                map.put(device.android_id, device);
            }
            NDevice device = map.get(NUser.getInstance().getDevice().androidId());
            if (device != null) {
                NDevice.update(device);
            } else {
                device = NUser.getInstance().getDevice();
                map.put(device.androidId(), device);
            }
            allDevices.addAll(map.values());
        } else {
            allDevices.addDevice(NUser.getInstance().getDevice());
        }
        NUser.getInstance().addDevices(allDevices);
        return new ArrayList<>(allDevices);
    }

    public static DeviceSet fromDevices(Object[] array) {
        DeviceSet allDevices = new DeviceSet();
        if (array != null && array.length > 0) {
            allDevices.addAll(Arrays.asList((NDevice[]) array));
        }
        return allDevices;
    }

    public Set<String> getGcmTokens() {
        Set<String> set = new HashSet<>();
        for (Object object : this) {
            NDevice device = (NDevice) object;
            set.add(device.gcmToken());
        }
        return set;
    }

    /**
     * Returns false for null, so nulls never enter the set.
     */
    public boolean addDevice(NDevice device) {
        return device != null && super.add(device);
    }

    /**
     * HashSet.addAll goes through add, so bulk inserts are also cast and null-filtered here.
     */
    @Override
    public boolean add(Object object) {
        return addDevice((NDevice) object);
    }

    /**
     * Every model, including the last, is followed by a newline. An empty set gives "". Order
     * follows HashSet iteration.
     */
    public String getModelsText() {
        String text = "";
        for (Object object : this) {
            NDevice device = (NDevice) object;
            text += device.model() + "\n";
        }
        return text;
    }
}
