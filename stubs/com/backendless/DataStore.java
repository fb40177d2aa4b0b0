package com.backendless;

import com.backendless.persistence.DataQueryBuilder;

import java.util.Collection;
import java.util.List;

/** Stand-in for the Backendless SDK's table of one class: blocking calls on Store. */
public class DataStore<E> {
    private final Class<E> entityClass;

    DataStore(Class<E> entityClass) {
        this.entityClass = entityClass;
    }

    public E save(E entity) {
        return Store.save(entity);
    }

    /** Returns the time of deletion. */
    public Long remove(E entity) {
        return Store.remove(entity);
    }

    public List<E> find(DataQueryBuilder queryBuilder) {
        return Store.find(entityClass, queryBuilder.getWhereClause(), queryBuilder.getPageSize());
    }

    /** Replaces the parent's relation column by the given (saved) children; returns their count. */
    public <R> int setRelation(E parent, String relationColumnName, Collection<R> children) {
        return Store.setRelation(parent, relationColumnName, children);
    }
}
