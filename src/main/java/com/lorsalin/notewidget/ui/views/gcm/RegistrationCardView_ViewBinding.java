/*
 * Connects a RegistrationCardView to the views inside its inflated layout and later releases them.
 * The constructor looks up each view by resource id under source and stores it directly into the
 * card's fields, so those fields must be non-private and the layout must contain every id. unbind
 * reverses this by nulling the same fields, and a binding instance can be unbound only once.
 */
package com.lorsalin.notewidget.ui.views.gcm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class RegistrationCardView_ViewBinding implements Unbinder {
  /**
   * Card whose fields this binding fills. unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private RegistrationCardView target;

  public RegistrationCardView_ViewBinding(RegistrationCardView target, View source) {
    this.target = target;

    // Each required lookup fails with an IllegalStateException naming the quoted field when the id
    // is missing or the view is not of the requested class. A layout change that drops one of
    // these ids therefore breaks construction rather than leaving a null field.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatar'", ImageView.class);
    // The four dividers are fetched as plain View, with no type check.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider_2 = Utils.findRequiredView(source, R.id.divider_2, "field 'divider_2'");
    target.divider_3 = Utils.findRequiredView(source, R.id.divider_3, "field 'divider_3'");
    target.divider_4 = Utils.findRequiredView(source, R.id.divider_4, "field 'divider_4'");
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", AppCompatEditText.class);
    target.confirmAlias = Utils.findRequiredViewAsType(source, R.id.confirm_alias_button, "field 'confirmAlias'", SquareButton.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.cropButton = Utils.findRequiredViewAsType(source, R.id.crop_button, "field 'cropButton'", CircleCheckBox.class);
    target.registerCheckbox = Utils.findRequiredViewAsType(source, R.id.register_checkbox, "field 'registerCheckbox'", NoteCheckBox.class);
    target.logoutCheckbox = Utils.findRequiredViewAsType(source, R.id.logout_checkbox, "field 'logoutCheckbox'", NoteCheckBox.class);
    target.deleteAccountCheckbox = Utils.findRequiredViewAsType(source, R.id.delete_account_checkbox, "field 'deleteAccountCheckbox'", NoteCheckBox.class);
    target.bindDevicesCheckbox = Utils.findRequiredViewAsType(source, R.id.share_devices_checkbox, "field 'bindDevicesCheckbox'", NoteCheckBox.class);
    target.allowDeletionCheckbox = Utils.findRequiredViewAsType(source, R.id.allow_deletion_checkbox, "field 'allowDeletionCheckbox'", NoteCheckBox.class);
    target.additionalButtons = Utils.findRequiredViewAsType(source, R.id.additional_buttons, "field 'additionalButtons'", LinearLayout.class);
    target.addContactEditText = Utils.findRequiredViewAsType(source, R.id.add_contact_edittext, "field 'addContactEditText'", EditText.class);
    target.addContact = Utils.findRequiredViewAsType(source, R.id.add_contact_button, "field 'addContact'", SquareButton.class);
  }

  @Override
  public void unbind() {
    RegistrationCardView target = this.target;
    // A second call has no target left and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the card's references to the views, so they are not held after
    // unbinding.
    target.avatar = null;
    target.divider = null;
    target.divider_2 = null;
    target.divider_3 = null;
    target.divider_4 = null;
    target.userName = null;
    target.confirmAlias = null;
    target.phoneNumber = null;
    target.cropButton = null;
    target.registerCheckbox = null;
    target.logoutCheckbox = null;
    target.deleteAccountCheckbox = null;
    target.bindDevicesCheckbox = null;
    target.allowDeletionCheckbox = null;
    target.additionalButtons = null;
    target.addContactEditText = null;
    target.addContact = null;
  }
}
