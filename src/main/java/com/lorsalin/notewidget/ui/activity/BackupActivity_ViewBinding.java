/*
 * Binds BackupActivity's view fields from an inflated view and clears them again on unbind. Every
 * field except viewPager is required, so a missing id fails in the constructor. viewPager is
 * optional and left null when the layout lacks the pager, which is exactly what isPagerMode tests.
 * unbind works once; a second call finds the target cleared and throws IllegalStateException.
 */
package com.lorsalin.notewidget.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.RotateProgressView;

public class BackupActivity_ViewBinding implements Unbinder {
  private BackupActivity target;

  public BackupActivity_ViewBinding(BackupActivity target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredView(source, R.id.archive_root_layout, "field 'rootLayout'");
    target.admobContainer = Utils.findRequiredView(source, R.id.admob_container, "field 'admobContainer'");
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", RotateProgressView.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.fragment_pager_container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BackupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.admobContainer = null;
    target.progressView = null;
    target.viewPager = null;
  }
}
