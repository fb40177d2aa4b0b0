/*
 * Stores a PushAction column as a JSON string through DataManager's shared Gson. Null passes
 * through unchanged in both directions.
 */
package com.lorsalin.notewidget.model.db.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.tools.drawing.DataManager;

public class PushActionSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return PushAction.class;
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
            // Unlike LongHashSetSerializer, a parse error here is not caught and reaches the
            // caller.
            return DataManager.getInstance().getGson().fromJson(json, PushAction.class);
        }
        return null;
    }
}
