/*
 * Fills a NoteBaseGridView's gridView field with the grid_view view found in the given source, and
 * clears that field again on unbind.
 */
package com.lorsalin.notewidget.ui.views.grid_view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;

public class NoteBaseGridView$$ViewBinder<T extends NoteBaseGridView> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    }

    @Override
    public void unbind(T target)
    {
        // After unbinding, the field is null, so grid calls on the target fail until it is bound
        // again.
        target.gridView = null;
    }
}
