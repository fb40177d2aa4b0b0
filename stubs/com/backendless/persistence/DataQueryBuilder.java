package com.backendless.persistence;

/** Stand-in for the Backendless SDK query: a where clause and a page size (see com.backendless.Store). */
public class DataQueryBuilder {
    private String whereClause;
    private int pageSize = 10;

    public static DataQueryBuilder create() {
        return new DataQueryBuilder();
    }

    public DataQueryBuilder setWhereClause(String whereClause) {
        this.whereClause = whereClause;
        return this;
    }

    public DataQueryBuilder setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public int getPageSize() {
        return pageSize;
    }
}
