/*
 * Abstract parent of the grid's view holders; it only passes the item view up to
 * RecyclerView.ViewHolder.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
