/*
 * Assigns SortCheckBoxViewHolder.noteCheckBox from the view with id cell_sort_checkbox, and clears
 * it on unbind.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.SortNoteCheckBox;

public class SortCheckBoxViewHolder_ViewBinding implements Unbinder {
  private SortCheckBoxViewHolder target;

  public SortCheckBoxViewHolder_ViewBinding(SortCheckBoxViewHolder target, View source) {
    this.target = target;

    target.noteCheckBox = Utils.findRequiredViewAsType(source, R.id.cell_sort_checkbox, "field 'noteCheckBox'", SortNoteCheckBox.class);
  }

  @Override
  public void unbind() {
    SortCheckBoxViewHolder target = this.target;
    // After the first unbind, target is null, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteCheckBox = null;
  }
}
