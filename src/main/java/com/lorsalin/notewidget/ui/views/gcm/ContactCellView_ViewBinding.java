/*
 * Fills each @BindView field of ContactCellView by looking up the view with its id inside the
 * given source view and casting it to the field's type. unbind nulls all of those fields and may
 * run only once.
 */
package com.lorsalin.notewidget.ui.views.gcm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;

public class ContactCellView_ViewBinding implements Unbinder {
    private ContactCellView target;

    /**
     * Each lookup carries the field's name, so a missing id or a view of the wrong type fails with
     * an error that names the field.
     */
    public ContactCellView_ViewBinding(ContactCellView target, View source) {
        this.target = target;

        target.cardView = Utils.findRequiredViewAsType(source, R.id.root_cell, "field 'cardView'", CardView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.contact_cell_main_layout, "field 'mainLayout'", LinearLayout.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatar'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.enableContactCheckbox = Utils.findRequiredViewAsType(source, R.id.enable_chat_checkbox, "field 'enableContactCheckbox'", CircleCheckBox.class);
        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_contact_button, "field 'deleteButton'", CircleCheckBox.class);
    }

    @Override
    public void unbind() {
        ContactCellView target = this.target;
        // The first unbind clears target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the cell's references to its child views.
        target.cardView = null;
        target.mainLayout = null;
        target.avatar = null;
        target.title = null;
        target.enableContactCheckbox = null;
        target.deleteButton = null;
    }
}
