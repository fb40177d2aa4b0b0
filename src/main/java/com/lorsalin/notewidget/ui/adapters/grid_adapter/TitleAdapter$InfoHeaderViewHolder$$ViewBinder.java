/*
 * Fills and clears the title field of a header holder. bind finds the view with id
 * header_title_text_view, casts it and stores it, and unbind sets the field to null.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;

public class TitleAdapter$InfoHeaderViewHolder$$ViewBinder<T extends TitleAdapter$InfoHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title_text_view, "field 'title'");
    target.title = finder.castView(view, R.id.header_title_text_view, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
