/*
 * Turns a list of CellItem models into rows of a drag-sortable RecyclerView, using each item's
 * action type as its view type. createCellHolder inflates one shared layout and returns a
 * draggable holder for type 1 or a static one for type 0. Normal binding and drag binding both go
 * through bindCell, which runs the base drag binding, then shows the note and attaches click
 * handlers. Item clicks and option picks reach an optional CellActionListener along with the cell
 * and its bound position, while opening or closing the options marks the model as swiped.
 */
package com.lorsalin.notewidget.ui.adapters.drag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dragsort.recycler.adapter.DragSortAdapter;
import com.dragsort.recycler.holder.DragSortViewHolder;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.CellOption;
import com.lorsalin.notewidget.ui.adapters.drag.view_holder.DraggedCellViewHolder;
import com.lorsalin.notewidget.ui.adapters.drag.view_holder.StaticCellViewHolder;
import com.lorsalin.notewidget.ui.views.DragItemView;

public class DragCellAdapter<CELL extends CellItem> extends DragSortAdapter<CELL> {

    /**
     * Optional; each handler checks it for null, so clicks are dropped while none is set.
     */
    protected CellActionListener<CELL> listener;

    @Override
    public int getItemViewType(int position) {
        CellItem item = (CellItem) getItem(position);
        // Only 1 and 0 are handled by createCellHolder; any other action type yields a null
        // holder.
        return item.getActionType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCellHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hld, int position) {
        bindCell((DraggedCellViewHolder) hld, position);

    }

    @Override
    public void onBindDragViewHolder(DragSortViewHolder viewHolder, final int position) {
        // Same path as onBindViewHolder, so a row bound for dragging shows identical content.
        bindCell((DraggedCellViewHolder) viewHolder, position);
    }

    public void setListener(CellActionListener listener) {
        this.listener = listener;
    }

    public void bindCell(final DraggedCellViewHolder holder, final int position) {
        // Base drag binding runs first, then the note and handlers are applied on top.
        super.onBindDragViewHolder(holder, position);
        bindItem(holder, position);
    }

    protected void bindClickListeners(final DraggedCellViewHolder holder, final int position, final CELL cell) {
        holder.dragItemView.setOnClickListener(new DragItemView.DragItemListener() {
            @Override
            public void onItemClicked() {
                if (listener != null) {
                    // Reports the position captured at bind time, which stays until the row is
                    // bound again.
                    listener.onCellClicked(cell, position);
                }
            }

            @Override
            public void onOptionClicked(CellOption option) {
                // A null option is ignored.
                if (option != null && listener != null) {
                    listener.onCellActionSelected(cell, position, option);
                }
            }

            @Override
            public void onOptionsToggled(boolean opened) {
                cell.setSwiped(opened);
            }
        });
    }

    protected void bindItem(final DraggedCellViewHolder holder, final int position) {
        CellItem cell = (CellItem) getItem(position);
        holder.setNote(cell);
        bindClickListeners(holder, position, (CELL) cell);
    }

    // View type 1 is a draggable cell, 0 a static one
    public DraggedCellViewHolder createCellHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_drag_item, parent, false);

        if (viewType == 1) {
            return new DraggedCellViewHolder(v);
        } else if (viewType == 0) {
            return new StaticCellViewHolder(v);
        }
        return null;
    }

    public void refreshItem(int index) {
        if (isValidIndex(index)) {
            // The count is the full list size, so for index 3 in 10 items it marks 10 items from
            // position 3 onward as changed.
            notifyItemRangeChanged(index, getItems().size());
        }
    }

    public interface CellActionListener<CELL> {
        void onCellClicked(CELL cell, int position);

        /**
         * The returned flag is not read by this adapter.
         */
        boolean onCellActionSelected(CELL cell, int position, CellOption option);
    }

}
