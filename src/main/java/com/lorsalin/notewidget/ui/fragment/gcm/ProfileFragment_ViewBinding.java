/*
 * ButterKnife binding that sets the fragment's recyclerView from its root view and clears it on
 * unbind.
 */
package com.lorsalin.notewidget.ui.fragment.gcm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public final class ProfileFragment_ViewBinding implements Unbinder {
    public ProfileFragment target;

    public ProfileFragment_ViewBinding(ProfileFragment profileFragment, View view) {
        this.target = profileFragment;
        // The lookup is required, so a layout without contacts_listview fails here.
        profileFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.contacts_listview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        ProfileFragment profileFragment = this.target;
        // Unbinding twice throws; the first call nulls target before the field is cleared.
        if (profileFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        profileFragment.recyclerView = null;
    }
}
