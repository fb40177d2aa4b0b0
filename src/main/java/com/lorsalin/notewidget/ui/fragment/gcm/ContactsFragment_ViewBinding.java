/*
 * Fills ContactsFragment's four bound view fields with the views found by id in the given layout,
 * and unbind clears them together with the stored target. Each lookup fails when its id is missing
 * or the view has another type.
 */
package com.lorsalin.notewidget.ui.fragment.gcm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.cntacts_description_textview, "field 'details'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    // The stored target marks whether the bindings are live; a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.topLayout = null;
    target.details = null;
    target.recyclerView = null;
  }
}
