/*
 * Wires a SyncFileView to its layout. The constructor looks up each required child by id, checks
 * its type and stores it in the target's fields. The name, options and delete views get debounced
 * click listeners that call the matching target methods. The slide width is read from resources.
 * unbind undoes all of this and may run only once.
 */
package com.lorsalin.notewidget.ui.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class SyncFileView_ViewBinding implements Unbinder {
  private SyncFileView target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View nameView;

  private View optionsView;

  private View deleteView;

  public SyncFileView_ViewBinding(final SyncFileView target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, and the quoted field description goes into the error
    // message.
    target.divider = Utils.findRequiredView(source, R.id.sync_file_divider, "field 'divider'");
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.sync_file_name_layout, "field 'nameLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sync_file_name_text_view, "field 'nameTextView' and method 'onItemClick'");
    // castView checks that the view is a TextView, and the error names the field if it is not.
    target.nameTextView = Utils.castView(view, R.id.sync_file_name_text_view, "field 'nameTextView'", TextView.class);
    nameView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_file_options_textview, "field 'optionsTextView' and method 'onOptionsClick'");
    target.optionsTextView = Utils.castView(view, R.id.sync_file_options_textview, "field 'optionsTextView'", TextView.class);
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptionsClick();
      }
    });
    target.optionsLayout = Utils.findRequiredViewAsType(source, R.id.sync_file_options_layout, "field 'optionsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sync_file_delete_button, "field 'deleteTextView' and method 'onDeleteClick'");
    target.deleteTextView = Utils.castView(view, R.id.sync_file_delete_button, "field 'deleteTextView'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    // The dimension is converted to whole pixels for the slide width.
    target.optionsViewWidth = source.getContext().getResources().getDimensionPixelSize(R.dimen.action_view_width);
  }

  @Override
  public void unbind() {
    SyncFileView target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
    target.nameLayout = null;
    target.nameTextView = null;
    target.optionsTextView = null;
    target.optionsLayout = null;
    target.deleteTextView = null;

    // Removing the listeners stops the views from keeping the target reachable through the
    // anonymous classes.
    nameView.setOnClickListener(null);
    nameView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
