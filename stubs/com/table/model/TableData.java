package com.table.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an unpublished table/section list library: rows and sections (a header followed by
 * its items), kept flat in display order.
 */
public class TableData {
    private final List<TableItem> items = new ArrayList<>();
    private final List<Boolean> headers = new ArrayList<>();

    public void addRow(TableItem row) {
        items.add(row);
        headers.add(true);
    }

    public void addSection(TableItem header, List<? extends TableItem> rows) {
        addRow(header);
        for (TableItem row : rows) {
            items.add(row);
            headers.add(false);
        }
    }

    public int size() {
        return items.size();
    }

    public TableItem get(int position) {
        return items.get(position);
    }

    public boolean isHeader(int position) {
        return headers.get(position);
    }

    public void remove(int position) {
        items.remove(position);
        headers.remove(position);
    }
}
