/*
 * Pairs a section title with its ActionItems and sets the inherited viewType to 1, which
 * ShapeGridAdapter.onCreateViewHolder inflates as a title row.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import com.lorsalin.notewidget.ui.adapters.info.InfoAdapter;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;

import java.util.List;

public class SectionHeader extends InfoAdapter.InfoEntry {

    public String title;
    public List<ActionItem> items;

    public SectionHeader(String title, List<ActionItem> items) {
        this.title = title;
        // section title type
        viewType = 1;
        this.items = items;
    }
}
