/*
 * Fills BackupActivity's four view fields from the given source through the finder and clears them
 * on unbind. The root layout, ad container and progress view are required, so binding fails if any
 * of them is missing from the layout. The pager is looked up as optional and stays null in layouts
 * without it, which BackupActivity reads to pick its side-by-side fragment mode.
 */
package com.lorsalin.notewidget.ui.activity.drag;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;

public class BackupActivity$$ViewBinder<T extends com.lorsalin.notewidget.ui.activity.drag.BackupActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.archive_root_layout, "field 'rootLayout'");
        target.rootLayout = view;
        view = finder.findRequiredView(source, R.id.admob_container, "field 'admobContainer'");
        target.admobContainer = view;
        view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
        // castView converts the found view to the field's RotateProgressView type.
        target.progressView = finder.castView(view, R.id.progress_view, "field 'progressView'");
        view = finder.findOptionalView(source, R.id.archive_pager_container, null);
        target.viewPager = finder.castView(view, R.id.archive_pager_container, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.rootLayout = null;
        target.admobContainer = null;
        target.progressView = null;
        target.viewPager = null;
    }
}
