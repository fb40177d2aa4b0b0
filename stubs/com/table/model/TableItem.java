package com.table.model;

/**
 * Stand-in for an unpublished table/section list library: one entry of a TableData.
 */
public class TableItem {
    public int viewType;
    public String name;
    public boolean visible = true;
}
