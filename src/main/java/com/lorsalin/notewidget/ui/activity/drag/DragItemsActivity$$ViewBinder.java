/*
 * Wires the view fields of the drag screen to its layout. bind first lets the parent binder fill
 * its own fields. It then looks up each required view id in the source and casts the result to the
 * field's declared type. unbind reverses this by nulling the same fields after the parent has
 * cleared its own.
 */
package com.lorsalin.notewidget.ui.activity.drag;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.lorsalin.notewidget.R;

public class DragItemsActivity$$ViewBinder<T extends DragItemsActivity> extends DragBaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView reports the quoted field name when an id is absent, so every id listed below
   * must exist in the layout the source holds. Otherwise binding fails at the first missing view.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // castView converts the found View to the type of the target field. A layout element of a
    // different class than the field declares therefore fails here, not at first use.
    target.mainLayout = finder.castView((View) finder.findRequiredView(source, R.id.replace_layout, "field 'mainLayout'"), R.id.replace_layout, "field 'mainLayout'");
    target.sortGridView = finder.castView((View) finder.findRequiredView(source, R.id.sort_view, "field 'sortGridView'"), R.id.sort_view, "field 'sortGridView'");
    target.sortButton = finder.castView((View) finder.findRequiredView(source, R.id.sort_button, "field 'sortButton'"), R.id.sort_button, "field 'sortButton'");
    target.listViewLeft = finder.castView((View) finder.findRequiredView(source, R.id.listview_left, "field 'listViewLeft'"), R.id.listview_left, "field 'listViewLeft'");
    target.listViewRight = finder.castView((View) finder.findRequiredView(source, R.id.listview_right, "field 'listViewRight'"), R.id.listview_right, "field 'listViewRight'");
    target.dividerImageView = finder.castView((View) finder.findRequiredView(source, R.id.divider, "field 'dividerImageView'"), R.id.divider, "field 'dividerImageView'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.textview, "field 'title'"), R.id.textview, "field 'title'");
    target.cancel = finder.castView((View) finder.findRequiredView(source, R.id.cancel_button, "field 'cancel'"), R.id.cancel_button, "field 'cancel'");
    target.dragLayout = finder.castView((View) finder.findRequiredView(source, R.id.drag_layout, "field 'dragLayout'"), R.id.drag_layout, "field 'dragLayout'");
  }

  /**
   * After unbind every field listed here is null, so the activity must not touch these views again
   * until bind runs.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mainLayout = null;
    target.sortGridView = null;
    target.sortButton = null;
    target.listViewLeft = null;
    target.listViewRight = null;
    target.dividerImageView = null;
    target.title = null;
    target.cancel = null;
    target.dragLayout = null;
  }
}
