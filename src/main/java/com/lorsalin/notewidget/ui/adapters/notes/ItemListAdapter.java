/*
 * Binds each Item row of the drag list by passing the item and a 1-based number to the holder,
 * then attaching the base adapter's click handlers for that position.
 */
package com.lorsalin.notewidget.ui.adapters.notes;

import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.ui.adapters.drag.DragCellAdapter;
import com.lorsalin.notewidget.ui.adapters.drag.view_holder.DraggedCellViewHolder;

public class ItemListAdapter extends DragCellAdapter<Item> {

    @Override
    protected void bindItem(DraggedCellViewHolder viewHolder, int position) {
        Item item = getItem(position);
        // position+1 makes the first row show 1 rather than 0.
        viewHolder.setItem(item, position+1);
        bindClickListeners(viewHolder, position, item);
    }
}
