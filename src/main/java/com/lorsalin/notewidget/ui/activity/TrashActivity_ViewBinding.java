/*
 * ButterKnife binding for TrashActivity. The constructor finds each of the eight views by id in
 * the source view and assigns it to the matching field; unbind clears those fields and the stored
 * target.
 */
package com.lorsalin.notewidget.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class TrashActivity_ViewBinding implements Unbinder {
  private TrashActivity target;

  public TrashActivity_ViewBinding(TrashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if an id is missing or the view has a
    // different type. The quoted text names the field in that message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", EditText.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider_imageView, "field 'divider'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", SquareButton.class);
    target.replace = Utils.findRequiredViewAsType(source, R.id.replace, "field 'replace'", SquareButton.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", SquareButton.class);
    target.restore = Utils.findRequiredViewAsType(source, R.id.restore, "field 'restore'", SquareButton.class);
  }

  @Override
  public void unbind() {
    TrashActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.title = null;
    target.textview = null;
    target.divider = null;
    target.delete = null;
    target.replace = null;
    target.cancel = null;
    target.restore = null;
  }
}
