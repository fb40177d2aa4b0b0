/*
 * Fills the five view fields of a SpinnerView from a source view by id and clears them on unbind.
 * ButterKnife's findRequiredViewAsType throws when an id is missing or the view has another type,
 * naming the field in the message.
 */
package com.lorsalin.notewidget.ui.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class SpinnerView_ViewBinding implements Unbinder {
  private SpinnerView target;

  public SpinnerView_ViewBinding(SpinnerView target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.leftDivider = Utils.findRequiredViewAsType(source, R.id.left_divider, "field 'leftDivider'", ImageView.class);
    target.rightDivider = Utils.findRequiredViewAsType(source, R.id.right_divider, "field 'rightDivider'", ImageView.class);
    target.triangle = Utils.findRequiredViewAsType(source, R.id.triangle, "field 'triangle'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.drag_note_spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field nulled before clearing, so a second unbind throws instead
    // of running again.
    SpinnerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.leftDivider = null;
    target.rightDivider = null;
    target.triangle = null;
    target.spinner = null;
  }
}
