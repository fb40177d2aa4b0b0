/*
 * Stores a DeviceSet column as a JSON string through DataManager's shared Gson. Reading parses the
 * JSON as an NDevice array and wraps it with fromDevices, so null devices are dropped. Null passes
 * through unchanged in both directions.
 */
package com.lorsalin.notewidget.model.db.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.tools.drawing.DataManager;

public class DeviceSetSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return DeviceSet.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        // Gson walks the raw set, so each element is written with its own fields.
        return data != null ? DataManager.getInstance().getGson().toJson(data) : null;
    }

    @Override
    public Object deserialize(Object data) {
        if (data != null) {
            String json = data.toString();
            // DeviceSet is a raw set, so the devices are read as an NDevice array and added to it.
            return DeviceSet.fromDevices(DataManager.getInstance().getGson().fromJson(json, NDevice[].class));
        }
        return null;
    }
}
