/*
 * Assigns the three ShapeViewHolder fields from the views with ids root_layout,
 * shape_item_container and card_checkbox, and clears all three on unbind.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class ShapeViewHolder_ViewBinding implements Unbinder {
  private ShapeViewHolder target;

  public ShapeViewHolder_ViewBinding(ShapeViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if its view is missing or has another type, and the quoted field name
    // appears in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.shapeItemContainer = Utils.findRequiredViewAsType(source, R.id.shape_item_container, "field 'shapeItemContainer'", FrameLayout.class);
    target.cardCheckBox = Utils.findRequiredViewAsType(source, R.id.card_checkbox, "field 'cardCheckBox'", NoteCheckBox.class);
  }

  @Override
  public void unbind() {
    ShapeViewHolder target = this.target;
    // target is dropped before the fields are cleared, so a second unbind throws instead of acting
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.shapeItemContainer = null;
    target.cardCheckBox = null;
  }
}
