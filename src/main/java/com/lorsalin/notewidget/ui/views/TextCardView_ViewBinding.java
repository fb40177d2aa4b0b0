/*
 * Binds TextCardView's title field to a required TextView by id. unbind clears the field and
 * throws if called twice.
 */
package com.lorsalin.notewidget.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class TextCardView_ViewBinding implements Unbinder {
  private TextCardView target;

  public TextCardView_ViewBinding(TextCardView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.card_textview, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    TextCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
