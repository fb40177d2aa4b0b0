package com.dragsort.recycler.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for an unpublished drag-and-sort RecyclerView library: a row that may be dragged by its
 * handle and may be swiped away.
 */
public abstract class DragSortViewHolder extends RecyclerView.ViewHolder {

    public DragSortViewHolder(View itemView) {
        super(itemView);
    }

    public abstract View getDragHandle();

    public abstract void onDragStarted();

    public abstract void onDragFinished();

    public abstract boolean isDraggable();

    public abstract boolean isSwipeable();
}
