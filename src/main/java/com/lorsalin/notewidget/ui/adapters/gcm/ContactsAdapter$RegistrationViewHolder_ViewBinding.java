/*
 * Links ContactsAdapter.RegistrationViewHolder's cellView field to the registration_cell_view view
 * of the row, failing if that view is missing or is not a RegistrationCardView, and clears the
 * field again on unbind.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.gcm.RegistrationCardView;

public class ContactsAdapter$RegistrationViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.RegistrationViewHolder target;

  public ContactsAdapter$RegistrationViewHolder_ViewBinding(
      ContactsAdapter.RegistrationViewHolder target, View source) {
    this.target = target;

    target.cellView = Utils.findRequiredViewAsType(source, R.id.registration_cell_view, "field 'cellView'", RegistrationCardView.class);
  }

  @Override
  public void unbind() {
    ContactsAdapter.RegistrationViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellView = null;
  }
}
