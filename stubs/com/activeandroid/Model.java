// Stand-in for ActiveAndroid (small ORM over Android's SQLite): a stored row. save() inserts or
// updates and sets the id; a Model-typed column holds the other row's id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> column : info.columns.entrySet()) {
                Object value = column.getKey().get(this);
                TypeSerializer serializer = Cache.getParserForType(column.getKey().getType());
                value = toSqlValue(serializer != null ? serializer.serialize(value) : value);
                if (value instanceof Long) {
                    values.put(column.getValue(), (Long) value);
                } else {
                    values.put(column.getValue(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = Cache.openDatabase().insert(info.getTableName(), null, values);
            Cache.addEntity(this);
        } else {
            Cache.openDatabase().update(info.getTableName(), values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        Cache.openDatabase().delete(Cache.getTableInfo(getClass()).getTableName(), "Id=?",
                new String[]{mId.toString()});
        Cache.removeEntity(this);
    }

    public static void delete(Class<? extends Model> type, long id) {
        new Delete().from(type).where("Id=?", id).execute();
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id=?", id).executeSingle();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Map.Entry<Field, String> column : Cache.getTableInfo(getClass()).columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getValue());
                if (index < 0) {
                    continue;
                }
                Class<?> type = column.getKey().getType();
                TypeSerializer serializer = Cache.getParserForType(type);
                Class<?> stored = serializer != null ? serializer.getSerializedType() : type;
                Object value = null;
                if (cursor.isNull(index)) {
                    value = null;
                } else if (Model.class.isAssignableFrom(stored)) {
                    long id = cursor.getLong(index);
                    value = Cache.getEntity(stored, id);
                    if (value == null) {
                        value = load((Class<? extends Model>) stored, id);
                    }
                } else if (stored == boolean.class || stored == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (stored == int.class || stored == Integer.class) {
                    value = cursor.getInt(index);
                } else if (stored == long.class || stored == Long.class) {
                    value = cursor.getLong(index);
                } else if (stored == Date.class) {
                    value = new Date(cursor.getLong(index));
                } else if (stored == String.class) {
                    value = cursor.getString(index);
                }
                if (serializer != null && value != null) {
                    value = serializer.deserialize(value);
                }
                if (value != null || !type.isPrimitive()) {
                    column.getKey().set(this, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Cache.addEntity(this);
    }

    static Object toSqlValue(Object value) {
        if (value instanceof Model) {
            return ((Model) value).getId();
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value instanceof String ? value : null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj != null && mId != null && obj.getClass() == getClass()
                && mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId != null ? getClass().hashCode() * 31 + mId.hashCode() : super.hashCode();
    }
}
