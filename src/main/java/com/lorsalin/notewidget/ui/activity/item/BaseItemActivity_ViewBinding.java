/*
 * Binds BaseItemActivity's titleView to the required view with the title_view id, and clears it
 * once on unbind.
 */
package com.lorsalin.notewidget.ui.activity.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.TitleView;

public class BaseItemActivity_ViewBinding implements Unbinder {
  private BaseItemActivity target;

  public BaseItemActivity_ViewBinding(BaseItemActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
  }

  @Override
  public void unbind() {
    BaseItemActivity target = this.target;
    // Calling unbind a second time throws here, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
