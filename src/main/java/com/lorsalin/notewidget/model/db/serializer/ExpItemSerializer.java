/*
 * Stores an ItemDto column as a string. Writing goes through DataManager.toCompressedString and
 * reading through DataManager.loadEncryptedObject. Those two calls must stay matched, or stored
 * rows stop reading back. Null passes through unchanged in both directions.
 */
package com.lorsalin.notewidget.model.db.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.tools.drawing.DataManager;

public class ExpItemSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return ItemDto.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        return data != null ? DataManager.getInstance().toCompressedString(data) : null;
    }

    @Override
    public Object deserialize(Object data) {
        if (data != null) {
            String json = data.toString();
            return DataManager.getInstance().loadEncryptedObject(json, ItemDto.class);
        }
        return null;
    }
}
