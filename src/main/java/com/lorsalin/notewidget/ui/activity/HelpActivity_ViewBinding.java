/*
 * Binds the seven HelpActivity view fields from an inflated view. All of them are required, so a
 * layout missing any id, or holding a view of a different type under it, fails in this constructor
 * rather than later in onCreate. The quoted description passed to each Utils call names the field
 * in that failure's message. unbind nulls every field so the activity no longer holds the views.
 * It may run only once: the first call clears the target, and a second finds it null and throws
 * IllegalStateException.
 */
package com.lorsalin.notewidget.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.NViewPager;
import com.lorsalin.notewidget.ui.views.RotateProgressView;
import com.rd.PageIndicatorView;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.help_view_pager, "field 'viewPager'", NViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.help_indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    target.rootHelpView = Utils.findRequiredViewAsType(source, R.id.root_helpview, "field 'rootHelpView'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progress'", RotateProgressView.class);
    target.pagesCheckBox = Utils.findRequiredViewAsType(source, R.id.help_page_checkbox, "field 'pagesCheckBox'", Button.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;
    target.videoContainer = null;
    target.rootHelpView = null;
    target.videoView = null;
    target.progress = null;
    target.pagesCheckBox = null;
  }
}
