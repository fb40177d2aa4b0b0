package com.lorsalin.notewidget.model.db.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.tools.drawing.DataManager;

import java.lang.reflect.Type;

/**
 * Stores a DeviceSet in a String column as Gson JSON. A null value stays null in both directions.
 */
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
        return data != null ? DataManager.getInstance().getGson().toJson(data) : null;
    }

    @Override
    public Object deserialize(Object data) {
        if (data != null) {
            String json = data.toString();
            // The TypeToken names the DeviceSet subclass, so Gson builds that class rather than a
            // plain collection.
            Type type = new TypeToken<DeviceSet>(){}.getType();
            return DataManager.getInstance().getGson().fromJson(json, type);
        }
        return null;
    }
}
