/*
 * Connects a HeaderViewHolder's title field to the header_textview view found in the given source,
 * and clears that field again on unbind.
 */
package com.lorsalin.notewidget.ui.adapters.section_adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.header_textview, "field 'title'");
        target.title = finder.castView(view, R.id.header_textview, "field 'title'");
    }

    @Override
    public void unbind(T target)
    {
        // After unbinding, the holder no longer keeps a reference to the header's text view.
        target.title = null;
    }
}
