package com.table.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for an unpublished table/section list library: holder of a view shown in a card.
 */
public class TableViewHolder extends RecyclerView.ViewHolder {

    public TableViewHolder(View itemView) {
        super(itemView);
    }
}
