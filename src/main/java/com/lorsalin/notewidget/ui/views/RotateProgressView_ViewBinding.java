/*
 * Binds the progress TextView of a RotateProgressView and reads the m_size dimension into its
 * padding field; unbind clears only the view reference and throws if called twice.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class RotateProgressView_ViewBinding implements Unbinder {
  private RotateProgressView target;

  public RotateProgressView_ViewBinding(RotateProgressView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.progress_text_view, "field 'textView'", TextView.class);
    Context context = source.getContext();
    // getDimensionPixelSize rounds the dimension to whole pixels.
    target.padding = context.getResources().getDimensionPixelSize(R.dimen.m_size);
  }

  @Override
  public void unbind() {
    RotateProgressView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
