package com.lorsalin.notewidget.ui.activity.drag;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;

public class DragBaseActivity$$ViewBinder<T extends com.lorsalin.notewidget.ui.activity.drag.DragBaseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Optional: without drag_view, dragView stays null and DragBaseActivity skips all drag
        // handling.
        view = finder.findOptionalView(source, R.id.drag_view, null);
        target.dragView = finder.castView(view, R.id.drag_view, "field 'dragView'");
    }

    @Override
    public void unbind(T target) {
        target.dragView = null;
    }
}
