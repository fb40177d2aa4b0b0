/*
 * Assigns NoteCheckBoxViewHolder.noteCheckBox from the view with id title_cell_note_checkbox, and
 * clears it on unbind.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class NoteCheckBoxViewHolder_ViewBinding implements Unbinder {
  private NoteCheckBoxViewHolder target;

  public NoteCheckBoxViewHolder_ViewBinding(NoteCheckBoxViewHolder target, View source) {
    this.target = target;

    target.noteCheckBox = Utils.findRequiredViewAsType(source, R.id.title_cell_note_checkbox, "field 'noteCheckBox'", NoteCheckBox.class);
  }

  @Override
  public void unbind() {
    NoteCheckBoxViewHolder target = this.target;
    // A repeated unbind throws, because the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteCheckBox = null;
  }
}
