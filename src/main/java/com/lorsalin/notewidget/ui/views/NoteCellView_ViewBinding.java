/*
 * Looks up each annotated NoteCellView child by id, checks its type and assigns it to the matching
 * public field. unbind clears the target once and nulls every field, and a second call throws. No
 * click handlers are attached here, so unbinding only drops view references.
 */
package com.lorsalin.notewidget.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.SquareCheckBox;

public class NoteCellView_ViewBinding implements Unbinder {

    private NoteCellView target;

    public NoteCellView_ViewBinding(NoteCellView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the quoted field name appears in that message.
        target.text = Utils.findRequiredViewAsType(source, R.id.left_part_item, "field 'text'", TextView.class);
        target.horizontalSwipe = Utils.findRequiredViewAsType(source, R.id.horizontal_swipe, "field 'horizontalSwipe'", TextView.class);
        target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_handle, "field 'dragHandle'", TextView.class);
        target.leftDivider = Utils.findRequiredViewAsType(source, R.id.left_divider, "field 'leftDivider'", ImageView.class);
        target.rightDivider = Utils.findRequiredViewAsType(source, R.id.right_divider, "field 'rightDivider'", ImageView.class);
        target.verticalDivider = Utils.findRequiredViewAsType(source, R.id.divider_vertical, "field 'verticalDivider'", ImageView.class);
        target.topDivider = Utils.findRequiredViewAsType(source, R.id.top_divider, "field 'topDivider'", ImageView.class);
        target.bottomDivider = Utils.findRequiredViewAsType(source, R.id.bottom_divider, "field 'bottomDivider'", ImageView.class);
        target.squareCheckBox = Utils.findRequiredViewAsType(source, R.id.check_note, "field 'squareCheckBox'", SquareCheckBox.class);
    }

    @Override
    public void unbind() {
        NoteCellView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of nulling the fields again.
        this.target = null;

        target.text = null;
        target.horizontalSwipe = null;
        target.dragHandle = null;
        target.leftDivider = null;
        target.rightDivider = null;
        target.verticalDivider = null;
        target.topDivider = null;
        target.bottomDivider = null;
        target.squareCheckBox = null;
    }
}
