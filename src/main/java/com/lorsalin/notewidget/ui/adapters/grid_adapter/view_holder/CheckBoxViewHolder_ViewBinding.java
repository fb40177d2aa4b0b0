/*
 * Assigns CheckBoxViewHolder.checkBox from the view with id circle_checkbox, and clears it again
 * on unbind.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;

public class CheckBoxViewHolder_ViewBinding implements Unbinder {
  private CheckBoxViewHolder target;

  public CheckBoxViewHolder_ViewBinding(CheckBoxViewHolder target, View source) {
    this.target = target;

    // Fails when the view is missing or has another type; the quoted field name is used in that
    // error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.circle_checkbox, "field 'checkBox'", CircleCheckBox.class);
  }

  @Override
  public void unbind() {
    CheckBoxViewHolder target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
