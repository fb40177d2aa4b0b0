/*
 * Looks up each of the activity's bound views in the source view by id and assigns it to the
 * matching field, then clears those fields again on unbind. Every view except the pager is
 * required, so a layout missing one fails at bind time with a message naming the field. The pager
 * is looked up optionally and stays null when absent, which is what lets the activity tell pager
 * layouts from two-pane ones.
 */
package com.lorsalin.notewidget.ui.activity.draggable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class DraggableActivity_ViewBinding implements Unbinder {
  private DraggableActivity target;

  public DraggableActivity_ViewBinding(DraggableActivity target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredView(source, R.id.draggable_root_layout, "field 'rootLayout'");
    target.titleLayout = Utils.findRequiredView(source, R.id.draggable_title_container, "field 'titleLayout'");
    target.buttonsLayout = Utils.findRequiredView(source, R.id.buttons_layout, "field 'buttonsLayout'");
    target.sortRecyclerView = Utils.findRequiredViewAsType(source, R.id.sort_recycler_view, "field 'sortRecyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", TextView.class);
    target.sortButton = Utils.findRequiredViewAsType(source, R.id.sort_button, "field 'sortButton'", SquareButton.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", SquareButton.class);
    target.admobContainer = Utils.findRequiredView(source, R.id.ads_view, "field 'admobContainer'");
    // Optional lookup: null here makes isPagerMode false.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.fragment_pager_container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DraggableActivity target = this.target;
    // unbind works only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.titleLayout = null;
    target.buttonsLayout = null;
    target.sortRecyclerView = null;
    target.title = null;
    target.sortButton = null;
    target.cancel = null;
    target.admobContainer = null;
    target.viewPager = null;
  }
}
