/*
 * Binds the views of an account screen into fields of an AccountCardView and later clears them.
 * The constructor looks up each field by resource id in the source view, grouped into account,
 * notes and contacts cards. unbind nulls those same fields, detaches the target and may run only
 * once per binding.
 */
package com.lorsalin.notewidget.ui.views.gcm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.fenlavo.common.view.widget.FontIconView;
import com.fenlavo.view.widget.shaper.CheckedButton;

public final class AccountCardView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    public AccountCardView target;

    public AccountCardView_ViewBinding(AccountCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not the
        // requested class, and the quoted field name appears in that error. A layout change that
        // drops or retypes a view therefore fails here rather than later.
        target.accountManageCardView = Utils.findRequiredViewAsType(source, R.id.account_manage_card_view, "field 'accountManageCardView'", CardView.class);
        target.accountManageTitle = Utils.findRequiredViewAsType(source, R.id.account_manage_title, "field 'accountManageTitle'", TextView.class);

        // Account card contents: the sign-up logo, the avatar and the crop button.
        target.signUpImageView = Utils.findRequiredViewAsType(source, R.id.sign_up_logo, "field 'signUpImageView'", ImageView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatarView'", ImageView.class);
        target.cropButton = Utils.findRequiredViewAsType(source, R.id.crop_button, "field 'cropButton'", CheckedButton.class);

        // Alias entry field and the FontIconView bound as its confirm control.
        target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameEditText'", EditText.class);
        target.confirmAlias = Utils.findRequiredViewAsType(source, R.id.confirm_alias_button, "field 'confirmAlias'", FontIconView.class);

        target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumberView'", TextView.class);

        // Three account actions, each bound as a NoteCheckBox.
        target.logInOutCheckbox = Utils.findRequiredViewAsType(source, R.id.log_in_out_checkbox, "field 'logInOutCheckbox'", NoteCheckBox.class);
        target.deleteAccountCheckbox = Utils.findRequiredViewAsType(source, R.id.delete_account_checkbox, "field 'deleteAccountCheckbox'", NoteCheckBox.class);
        target.copyInfoCheckbox = Utils.findRequiredViewAsType(source, R.id.copy_info_checkbox, "field 'copyInfoCheckbox'", NoteCheckBox.class);


        // Notes card: its title, two option checkboxes and the flexbox container.
        target.notesManageCardView = Utils.findRequiredViewAsType(source, R.id.note_manage_card_view, "field 'notesManageCardView'", CardView.class);
        target.noteManageTitle = Utils.findRequiredViewAsType(source, R.id.note_manage_title, "field 'noteManageTitle'", TextView.class);
        target.bindDevicesCheckbox = Utils.findRequiredViewAsType(source, R.id.share_devices_checkbox, "field 'bindDevicesCheckbox'", NoteCheckBox.class);
        target.allowDeletionCheckbox = Utils.findRequiredViewAsType(source, R.id.allow_deletion_checkbox, "field 'allowDeletionCheckbox'", NoteCheckBox.class);
        target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.account_flexbox_layout, "field 'flexboxLayout'", FlexboxLayout.class);


        // Contacts card: its title, entry field, sync and add controls, and description.
        target.contactsManageCardView = Utils.findRequiredViewAsType(source, R.id.contacts_manage_card_view, "field 'contactsManageCardView'", CardView.class);
        target.contactsManageTitle = Utils.findRequiredViewAsType(source, R.id.contacts_manage_title, "field 'contactsManageTitle'", TextView.class);


        target.addContactEditText = Utils.findRequiredViewAsType(source, R.id.add_contact_edittext, "field 'addContactEditText'", EditText.class);

        target.manualSyncCheckbox = Utils.findRequiredViewAsType(source, R.id.manual_sync_checkbox, "field 'manualSyncCheckbox'", NoteCheckBox.class);
        // addContact uses the add_contact_button id and must be a NoteCheckBox in the layout, or
        // the lookup throws.
        target.addContact = Utils.findRequiredViewAsType(source, R.id.add_contact_button, "field 'addContact'", NoteCheckBox.class);
        target.contactsDescription = Utils.findRequiredViewAsType(source, R.id.contacts_description_textview, "field 'contactsDescription'", TextView.class);

    }

    @Override
    public final void unbind() {
        AccountCardView target = this.target;
        // A second unbind call throws here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views, so the binding drops its own reference while the
        // local copy is still used below.
        this.target = null;

        // Each of the 22 fields set in the constructor is nulled, so the AccountCardView keeps
        // none of these views through its fields after unbind.
        target.accountManageCardView = null;
        target.accountManageTitle = null;

        target.signUpImageView = null;
        target.avatarView = null;
        target.cropButton = null;

        target.userNameEditText = null;
        target.confirmAlias = null;

        target.phoneNumberView = null;

        target.logInOutCheckbox = null;
        target.deleteAccountCheckbox = null;
        target.copyInfoCheckbox = null;

        target.notesManageCardView = null;
        target.noteManageTitle = null;
        target.bindDevicesCheckbox = null;
        target.allowDeletionCheckbox = null;
        target.flexboxLayout = null;

        target.contactsManageCardView = null;
        target.contactsManageTitle = null;

        target.addContactEditText = null;
        target.manualSyncCheckbox = null;
        target.addContact = null;
        target.contactsDescription = null;
    }
}
