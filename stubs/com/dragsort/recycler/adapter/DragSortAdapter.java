package com.dragsort.recycler.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dragsort.recycler.holder.DragSortViewHolder;
import com.dragsort.recycler.listener.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an unpublished drag-and-sort RecyclerView library: an adapter over a list of items
 * that DragSortHelper reorders.
 */
public abstract class DragSortAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> items = new ArrayList<>();
    private OnItemMoveListener<T> moveListener;
    private ItemTouchHelper touchHelper;

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    public void insertItem(T item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void moveItem(int from, int to) {
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setMoveListener(OnItemMoveListener<T> moveListener) {
        this.moveListener = moveListener;
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public void onDragStarted(int position) {
        if (moveListener != null) moveListener.onDragStarted(items.get(position), position);
    }

    public void onDragFinished(int from, int to) {
        if (moveListener != null) moveListener.onItemMoved(items.get(to), from, to);
    }

    /**
     * A touch on the holder's handle starts dragging its row at once.
     */
    public void onBindDragViewHolder(final DragSortViewHolder holder, int position) {
        holder.getDragHandle().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchHelper != null && holder.isDraggable()) {
                    touchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }
}
