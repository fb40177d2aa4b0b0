/*
 * Binds LeftBackupFragment's five view fields from its root view and routes the back and add
 * buttons to onClickFinish and onCreateBackup. unbind nulls those fields and removes both click
 * listeners, and it may run only once.
 */
package com.lorsalin.notewidget.ui.fragment.archive;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class LeftBackupFragment_ViewBinding implements Unbinder {

    private LeftBackupFragment target;

    /**
     * Both buttons are kept so that unbind can remove their listeners; view holds the back button
     * and view1 the add button.
     */
    private View view;
    private View view1;

    public LeftBackupFragment_ViewBinding(LeftBackupFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from the layout, naming the field in its
        // message.
        target.leftBarLayout = Utils.findRequiredView(source, R.id.left_bar_layout, "field 'leftBarLayout'");
        View view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onClickFinish'");
        target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", SquareButton.class);
        this.view = view;
        // DebouncingOnClickListener collapses rapid repeat clicks into one, so a double tap on
        // back calls onClickFinish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish();
            }
        });
        // The local view variable is reused for the add button after the back button is saved in
        // this.view.
        view = Utils.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'onCreateBackup'");
        target.addButton = Utils.castView(view, R.id.add_button, "field 'addButton'", SquareButton.class);
        this.view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateBackup();
            }
        });
        target.noteCheckBox = Utils.findRequiredViewAsType(source, R.id.schedule_checkbox, "field 'noteCheckBox'", NoteCheckBox.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sync_notes_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LeftBackupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftBarLayout = null;
        target.backButton = null;
        target.addButton = null;
        target.noteCheckBox = null;
        target.recyclerView = null;

        // Listeners are cleared before the view references are dropped, so the buttons no longer
        // call into the fragment.
        view.setOnClickListener(null);
        view = null;
        view1.setOnClickListener(null);
        view1 = null;
    }
}
