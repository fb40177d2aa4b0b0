/*
 * Binds StyleActivity's two view fields by id, failing with the field name if a view is missing.
 * Clicks on the done button go to onClick through a debouncing listener, which drops rapid repeat
 * clicks. unbind clears the fields and the click listener, and may run only once, since a second
 * call throws IllegalStateException.
 */
package com.lorsalin.notewidget.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;

public class StyleActivity_ViewBinding implements Unbinder {
    private StyleActivity target;

    /**
     * Kept so unbind can detach the listener set on it.
     */
    private View doneButton;

    public StyleActivity_ViewBinding(final StyleActivity target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredView(source, R.id.style_root_layout, "field 'rootLayout'");
        // The fragment container view also serves as the activity's backgroundView.
        target.backgroundView = Utils.findRequiredView(source, R.id.fragment_container, "field 'backgroundView'");
        View view;
        view = Utils.findRequiredView(source, R.id.style_done_button, "method 'onClick'");
        doneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        StyleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.backgroundView = null;

        doneButton.setOnClickListener(null);
        doneButton = null;
    }
}
