/*
 * ButterKnife binding that fills the holder's noteCheckBox from the item view and later clears it.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.fenlavo.view.widget.infinite.InfiniteCheckedLabel;

public class InfiniteCheckBoxViewHolder_ViewBinding implements Unbinder {

    public InfiniteCheckBoxViewHolder target;

    public InfiniteCheckBoxViewHolder_ViewBinding(InfiniteCheckBoxViewHolder target, View view) {
        this.target = target;
        // Throws if the view has no element with this id of the expected type.
        target.noteCheckBox = Utils.findRequiredViewAsType(view, R.id.note_infinite_checkbox, "field 'noteCheckBox'", InfiniteCheckedLabel.class);
    }

    @Override
    public void unbind() {
        InfiniteCheckBoxViewHolder target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.noteCheckBox = null;
    }
}
