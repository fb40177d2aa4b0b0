/*
 * Looks up the rootLayout, tabLayout and viewPager fields of TabGCMActivity by view id in the
 * source view and fails if any of them is missing or has the wrong type. unbind nulls all three
 * fields and detaches the target, so it can run only once per binding.
 */
package com.lorsalin.notewidget.ui.activity.gcm;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.CustomTabLayout;

public class TabGCMActivity_ViewBinding implements Unbinder {
  private TabGCMActivity target;

  public TabGCMActivity_ViewBinding(TabGCMActivity target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.message_root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.message_tabs, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.message_pager_container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TabGCMActivity target = this.target;
    // A second unbind call reaches this point with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
