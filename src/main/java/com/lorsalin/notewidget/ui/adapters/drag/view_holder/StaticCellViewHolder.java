/*
 * Reuses the draggable cell holder unchanged, except that it reports itself as not draggable.
 */
package com.lorsalin.notewidget.ui.adapters.drag.view_holder;

import android.view.View;

public class StaticCellViewHolder extends DraggedCellViewHolder{

    public StaticCellViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public boolean isDraggable() {
        return false;
    }


}
