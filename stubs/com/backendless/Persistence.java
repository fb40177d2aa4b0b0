package com.backendless;

/** Stand-in for Backendless.Data / Backendless.Persistence (see Store). */
public class Persistence {

    public <T> void mapTableToClass(String tableName, Class<T> entityClass) {
        Store.mapTable(tableName, entityClass);
    }

    public <E> DataStore<E> of(Class<E> entityClass) {
        return new DataStore<>(entityClass);
    }
}
