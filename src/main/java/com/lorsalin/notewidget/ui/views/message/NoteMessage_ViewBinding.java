/*
 * Looks up each view field of a NoteMessage by id inside a source view and assigns it, then clears
 * those fields again on unbind. ButterKnife's required-view lookups make the constructor fail if
 * an id is missing or its view has the wrong type. unbind may run only once per binding.
 */
package com.lorsalin.notewidget.ui.views.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class NoteMessage_ViewBinding implements Unbinder {
  private NoteMessage target;

  public NoteMessage_ViewBinding(NoteMessage target, View source) {
    this.target = target;

    target.shadow = Utils.findRequiredView(source, R.id.background_shadow_view, "field 'shadow'");
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'ok'", SquareButton.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", SquareButton.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.message_imageview, "field 'imageView'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NoteMessage target = this.target;
    // A second unbind throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards every view field of the message is null until it is bound again.
    target.shadow = null;
    target.rootLayout = null;
    target.title = null;
    target.textview = null;
    target.ok = null;
    target.cancel = null;
    target.imageView = null;
    target.container = null;
  }
}
