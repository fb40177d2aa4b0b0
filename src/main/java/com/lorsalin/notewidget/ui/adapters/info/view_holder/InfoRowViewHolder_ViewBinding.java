/*
 * Links an InfoRowViewHolder to its pager and indicator views. The constructor fills viewPager and
 * pageIndicatorView from the required views purchase_view_pager and purchase_indicator. unbind
 * clears the target and both fields.
 */
package com.lorsalin.notewidget.ui.adapters.info.view_holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.CustomViewPager;
import com.rd.PageIndicatorView;

public class InfoRowViewHolder_ViewBinding implements Unbinder {
  private InfoRowViewHolder target;

  public InfoRowViewHolder_ViewBinding(InfoRowViewHolder target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.purchase_view_pager, "field 'viewPager'", CustomViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.purchase_indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    InfoRowViewHolder target = this.target;
    // A second unbind throws IllegalStateException, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;
  }
}
