package com.dragsort.recycler.listener;

/**
 * Stand-in for an unpublished drag-and-sort RecyclerView library: told when a drag starts and when
 * a dragged item is dropped at a new position.
 */
public interface OnItemMoveListener<T> {

    void onDragStarted(T item, int position);

    void onItemMoved(T item, int fromPosition, int toPosition);
}
