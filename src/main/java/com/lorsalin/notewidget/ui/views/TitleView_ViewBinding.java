/*
 * Fills TitleView's five view fields from the inflated layout, each looked up by id and checked
 * against its declared type. Click listeners are set by TitleView itself, not here. unbind clears
 * the fields and throws if called a second time.
 */
package com.lorsalin.notewidget.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;

public class TitleView_ViewBinding implements Unbinder {
  private TitleView target;

  public TitleView_ViewBinding(TitleView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into the error message.
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clear'", SquareButton.class);
    target.voice = Utils.findRequiredViewAsType(source, R.id.voice, "field 'voice'", SquareButton.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version_switcher, "field 'appVersion'", CircleCheckBox.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.leftTitle = Utils.findRequiredViewAsType(source, R.id.left_title, "field 'leftTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TitleView target = this.target;
    // The target is nulled next, so this check makes any second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clear = null;
    target.voice = null;
    target.appVersion = null;
    target.title = null;
    target.leftTitle = null;
  }
}
