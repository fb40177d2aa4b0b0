/*
 * Finds the check box and title in the inflated layout, assigns them to NoteCheckBox's
 * package-visible fields, and clears them on unbind. findRequiredViewAsType fails when a view is
 * missing or of the wrong type.
 */
package com.lorsalin.notewidget.ui.views.checkbox;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class NoteCheckBox_ViewBinding implements Unbinder {
    private NoteCheckBox target;

    public NoteCheckBox_ViewBinding(NoteCheckBox target, View source) {
        this.target = target;

        target.circleCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'circleCheckBox'", CircleCheckBox.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.notecheckbox_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        NoteCheckBox target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleCheckBox = null;
        target.title = null;
    }
}
