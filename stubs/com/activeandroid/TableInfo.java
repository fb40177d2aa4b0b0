// Stand-in for ActiveAndroid (small ORM over Android's SQLite): a model's table and its @Column fields.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {
    private final String tableName;
    final Map<Field, String> columns = new LinkedHashMap<>();

    TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(field, column.name().isEmpty() ? field.getName() : column.name());
                }
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName
                + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> column : columns.entrySet()) {
            Class<?> type = column.getKey().getType();
            TypeSerializer serializer = Cache.getParserForType(type);
            if (serializer != null) {
                type = serializer.getSerializedType();
            }
            boolean integer = type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                    || type == Date.class || Model.class.isAssignableFrom(type);
            sql.append(", ").append(column.getValue()).append(integer ? " INTEGER" : " TEXT");
        }
        return sql.append(')').toString();
    }
}
