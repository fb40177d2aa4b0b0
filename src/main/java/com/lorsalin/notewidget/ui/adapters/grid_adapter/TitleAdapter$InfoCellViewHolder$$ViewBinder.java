/*
 * Fills and clears the noteCheckBox field of a title cell holder. bind finds the view with id
 * title_cell_note_checkbox, casts it and stores it, and unbind sets the field to null.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class TitleAdapter$InfoCellViewHolder$$ViewBinder<T extends TitleAdapter$InfoCellViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_cell_note_checkbox, "field 'noteCheckBox'");
    target.noteCheckBox = finder.castView(view, R.id.title_cell_note_checkbox, "field 'noteCheckBox'");
  }

  @Override public void unbind(T target) {
    target.noteCheckBox = null;
  }
}
