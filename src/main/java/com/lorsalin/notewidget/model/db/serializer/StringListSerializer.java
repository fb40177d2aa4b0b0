package com.lorsalin.notewidget.model.db.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores a set of strings as Gson JSON in a String column. A null value stays null.
 */
public class StringListSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return Set.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        return data != null ? new Gson().toJson(data) : null;
    }

    @Override
    public Object deserialize(Object data) {
        return data != null ? new Gson().fromJson(data.toString(), new TypeToken<HashSet<String>>() {
        }.getType()) : null;
    }
}
