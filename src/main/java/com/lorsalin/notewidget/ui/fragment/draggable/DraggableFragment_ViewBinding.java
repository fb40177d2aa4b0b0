/*
 * Binds DraggableFragment's five views: the constructor finds each by id in the inflated layout,
 * requiring it to exist with the given type, and stores it in the fragment; unbind nulls those
 * fields.
 */
package com.lorsalin.notewidget.ui.fragment.draggable;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class DraggableFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are gone.
     */
    private DraggableFragment target;

    public DraggableFragment_ViewBinding(DraggableFragment target, View source) {
        this.target = target;

        target.spinnerButton = Utils.findRequiredViewAsType(source, R.id.drag_spinner_button, "field 'spinnerButton'", Button.class);
        target.spinnerCardView = Utils.findRequiredViewAsType(source, R.id.drag_spinner_card_view, "field 'spinnerCardView'", CardView.class);
        target.recyclerCardView = Utils.findRequiredViewAsType(source, R.id.drag_recycler_card_view, "field 'recyclerCardView'", CardView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.drag_spinner, "field 'spinner'", AppCompatSpinner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drag_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DraggableFragment target = this.target;
        // Calling unbind a second time throws instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is dropped before the fields are cleared, so the check above catches any
        // later call.
        this.target = null;

        target.spinnerButton = null;
        target.spinnerCardView = null;
        target.recyclerCardView = null;
        target.spinner = null;
        target.recyclerView = null;
    }
}
