/*
 * Binds the top and bottom TextViews of a SquareButton by id, throwing if either is missing or of
 * another type, and nulls them on unbind; a second unbind throws because the target is cleared on
 * the first.
 */
package com.lorsalin.notewidget.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class SquareButton_ViewBinding implements Unbinder {
  private SquareButton target;

  public SquareButton_ViewBinding(SquareButton target, View source) {
    this.target = target;

    target.topTextView = Utils.findRequiredViewAsType(source, R.id.top_textview, "field 'topTextView'", TextView.class);
    target.bottomTextView = Utils.findRequiredViewAsType(source, R.id.bottom_textview, "field 'bottomTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SquareButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTextView = null;
    target.bottomTextView = null;
  }
}
