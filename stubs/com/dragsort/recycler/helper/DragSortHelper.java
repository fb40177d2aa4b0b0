package com.dragsort.recycler.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dragsort.recycler.adapter.DragSortAdapter;
import com.dragsort.recycler.holder.DragSortViewHolder;

/**
 * Stand-in for an unpublished drag-and-sort RecyclerView library: an ItemTouchHelper that moves
 * the rows of a DragSortAdapter and removes swiped ones. Rows that are not draggable stay put.
 */
public class DragSortHelper extends ItemTouchHelper.Callback {

    private final RecyclerView recyclerView;
    private boolean swipeEnabled;
    private boolean longPressDragEnabled;
    private int dragFrom = -1;

    public DragSortHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public DragSortHelper setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        return this;
    }

    public DragSortHelper setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
        return this;
    }

    public void attach() {
        ItemTouchHelper touchHelper = new ItemTouchHelper(this);
        touchHelper.attachToRecyclerView(recyclerView);
        adapter().setTouchHelper(touchHelper);
    }

    private DragSortAdapter<?> adapter() {
        return (DragSortAdapter<?>) recyclerView.getAdapter();
    }

    private static boolean draggable(RecyclerView.ViewHolder holder) {
        return holder instanceof DragSortViewHolder && ((DragSortViewHolder) holder).isDraggable();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        int drag = 0, swipe = 0;
        if (draggable(holder)) {
            drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                drag |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
        }
        if (swipeEnabled && holder instanceof DragSortViewHolder && ((DragSortViewHolder) holder).isSwipeable()) {
            swipe = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(drag, swipe);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        return draggable(target);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerView.ViewHolder target) {
        adapter().moveItem(holder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
        adapter().removeItem(holder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder instanceof DragSortViewHolder) {
            dragFrom = holder.getAdapterPosition();
            ((DragSortViewHolder) holder).onDragStarted();
            adapter().onDragStarted(dragFrom);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        if (dragFrom < 0) return;
        ((DragSortViewHolder) holder).onDragFinished();
        int to = holder.getAdapterPosition();
        if (to >= 0 && to != dragFrom) adapter().onDragFinished(dragFrom, to);
        dragFrom = -1;
    }
}
