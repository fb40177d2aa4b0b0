// Stand-in for ActiveAndroid (small ORM over Android's SQLite): the opened database, table infos,
// type serializers and the loaded entities (one object per row while it stays in the cache).
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.LruCache;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private static final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();
    private static final LruCache<String, Model> entities = new LruCache<>(1024);

    private Cache() {
    }

    static synchronized void initialize(final Configuration configuration) {
        if (helper != null) {
            helper.close();
        }
        entities.evictAll();
        serializers.clear();
        try {
            for (Class<? extends TypeSerializer> type : configuration.serializers) {
                TypeSerializer serializer = type.getDeclaredConstructor().newInstance();
                serializers.put(serializer.getDeserializedType(), serializer);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        helper = new SQLiteOpenHelper(configuration.context, configuration.databaseName, null,
                configuration.databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<? extends Model> model : configuration.models) {
                    db.execSQL(getTableInfo(model).createSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return helper.getWritableDatabase();
    }

    public static synchronized TableInfo getTableInfo(Class<?> type) {
        return tables.computeIfAbsent(type, TableInfo::new);
    }

    static synchronized TypeSerializer getParserForType(Class<?> type) {
        return serializers.get(type);
    }

    public static Model getEntity(Class<?> type, long id) {
        return entities.get(type.getName() + "@" + id);
    }

    public static void addEntity(Model entity) {
        entities.put(entity.getClass().getName() + "@" + entity.getId(), entity);
    }

    public static void removeEntity(Model entity) {
        entities.remove(entity.getClass().getName() + "@" + entity.getId());
    }
}
