/*
 * Connects DraggedCellViewHolder's dragItemView field to the drag_item_view view of the row
 * layout; the lookup fails if that view is absent or is not a DragItemView.
 */
package com.lorsalin.notewidget.ui.adapters.drag.view_holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.DragItemView;

public class DraggedCellViewHolder_ViewBinding implements Unbinder {
  private DraggedCellViewHolder target;

  public DraggedCellViewHolder_ViewBinding(DraggedCellViewHolder target, View source) {
    this.target = target;

    target.dragItemView = Utils.findRequiredViewAsType(source, R.id.drag_item_view, "field 'dragItemView'", DragItemView.class);
  }

  @Override
  public void unbind() {
    DraggedCellViewHolder target = this.target;
    // Clearing the target makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragItemView = null;
  }
}
