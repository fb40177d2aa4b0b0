/*
 * Sets the title field of an InfoHeaderViewHolder from a required view with id header_textview.
 * unbind clears the target and the field, and a second call throws IllegalStateException.
 */
package com.lorsalin.notewidget.ui.adapters.info.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class InfoHeaderViewHolder_ViewBinding implements Unbinder {
  private InfoHeaderViewHolder target;

  public InfoHeaderViewHolder_ViewBinding(InfoHeaderViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.header_textview, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
