package com.table.holder;

import android.view.View;

/**
 * Stand-in for an unpublished table/section list library: holder of a cell card.
 */
public class CellViewHolder extends TableViewHolder {

    public CellViewHolder(View itemView) {
        super(itemView);
    }
}
