/*
 * Links an InfoCellViewHolder to its checkbox view and releases it again. The constructor sets
 * noteCheckBox from a required view with id cell_note_checkbox, and unbind clears both the target
 * and the field.
 */
package com.lorsalin.notewidget.ui.adapters.info.view_holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class InfoCellViewHolder_ViewBinding implements Unbinder {
  private InfoCellViewHolder target;

  public InfoCellViewHolder_ViewBinding(InfoCellViewHolder target, View source) {
    this.target = target;

    target.noteCheckBox = Utils.findRequiredViewAsType(source, R.id.cell_note_checkbox, "field 'noteCheckBox'", NoteCheckBox.class);
  }

  @Override
  public void unbind() {
    InfoCellViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteCheckBox = null;
  }
}
