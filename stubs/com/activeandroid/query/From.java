// Stand-in for ActiveAndroid (small ORM over Android's SQLite): runs the built SELECT or DELETE,
// the where values bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final String head;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type, String head) {
        this.type = type;
        this.head = head;
    }

    public From where(String clause, Object... args) {
        where.append(where.length() > 0 ? " AND " : "").append(clause);
        for (Object arg : args) {
            Object value = arg instanceof Boolean ? (Boolean) arg ? 1 : 0 : arg instanceof Model ? ((Model) arg).getId() : arg;
            arguments.add(String.valueOf(value));
        }
        return this;
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    private String sql(String head) {
        return head + " FROM " + Cache.getTableInfo(type).getTableName() + (where.length() > 0 ? " WHERE " + where : "")
                + (orderBy != null ? " ORDER BY " + orderBy : "");
    }

    public String toSql() {
        return sql(head);
    }

    private String[] args() {
        return arguments.toArray(new String[0]);
    }

    public <T extends Model> List<T> execute() {
        if (head.equals("DELETE")) {
            Cache.openDatabase().execSQL(toSql(), args());
            return null;
        }
        return query(toSql());
    }

    public <T extends Model> T executeSingle() {
        List<T> list = query(toSql() + " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        return (int) DatabaseUtils.longForQuery(Cache.openDatabase(), sql("SELECT COUNT(*)"), args());
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String sql) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = Cache.openDatabase().rawQuery(sql, args())) {
            while (cursor.moveToNext()) {
                Model entity = Cache.getEntity(type, cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                if (entity == null) {
                    entity = type.getDeclaredConstructor().newInstance();
                }
                entity.loadFromCursor(cursor);
                list.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }
}
