/*
 * Links ContactsAdapter.ContactViewHolder's cellView field to the contact_cell_view view of the
 * row, failing if that view is missing or is not a ContactCellView, and clears the field on
 * unbind.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.gcm.ContactCellView;

public class ContactsAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ContactViewHolder target;

  public ContactsAdapter$ContactViewHolder_ViewBinding(ContactsAdapter.ContactViewHolder target,
      View source) {
    this.target = target;

    target.cellView = Utils.findRequiredViewAsType(source, R.id.contact_cell_view, "field 'cellView'", ContactCellView.class);
  }

  @Override
  public void unbind() {
    ContactsAdapter.ContactViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellView = null;
  }
}
