package com.table.holder;

import android.view.View;

/**
 * Stand-in for an unpublished table/section list library: holder of a section header card.
 */
public class HeaderViewHolder extends TableViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
