/*
 * Binds the activity's title view for ButterKnife. bind finds the required view with id title_view
 * in the source, casts it and stores it in the target's titleView field, and unbind sets that
 * field back to null.
 */
package com.lorsalin.notewidget.ui.activity.item;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.TitleView;

public class BaseChangeItemActivity$$ViewBinder<T extends BaseChangeItemActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    }

    @Override public void unbind(T target) {
        target.titleView = null;
    }
}
