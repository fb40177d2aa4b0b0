package com.lorsalin.notewidget.ui.activity.drag;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.DragView;

public class DragBaseActivity_ViewBinding implements Unbinder {
    private DragBaseActivity target;

    public DragBaseActivity_ViewBinding(DragBaseActivity target, View source) {
        this.target = target;
        // Optional: without drag_view, dragView stays null and DragBaseActivity skips all drag
        // handling.
        target.dragView = Utils.findOptionalViewAsType(source, R.id.drag_view, "field 'dragView'", DragView.class);
    }

    @Override
    public void unbind() {
        target.dragView = null;
    }
}
