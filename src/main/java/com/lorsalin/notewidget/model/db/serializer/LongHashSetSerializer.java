/*
 * Stores a LongHashSet column as a JSON array string through DataManager's shared Gson. Null
 * passes through unchanged in both directions.
 */
package com.lorsalin.notewidget.model.db.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.tools.drawing.DataManager;

import java.lang.reflect.Type;

public class LongHashSetSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return LongHashSet.class;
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
            // The token lets Gson resolve the Long element type from the superclass, so numbers
            // come back as Long.
            Type type = new TypeToken<LongHashSet>(){}.getType();
            // Starting with an empty set means unparsable text yields an empty set instead of an
            // exception. The error is only printed.
            LongHashSet result = new LongHashSet();
            try {
                result = DataManager.getInstance().getGson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }
}
