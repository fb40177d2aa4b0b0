/*
 * Holder for one checkbox row of the title menu. Its constructor binds noteCheckBox and styles it
 * once from the Style singleton, and TitleAdapter.bindCell later sets each item's text and state.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.support.v7.widget.fn;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class TitleAdapter$InfoCellViewHolder extends fn {

        final TitleAdapter adapter;

        @Bind(R.id.title_cell_note_checkbox)
        public NoteCheckBox noteCheckBox;

        public TitleAdapter$InfoCellViewHolder(TitleAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            // Binding must come first, since noteCheckBox is null until ButterKnife fills it.
            ButterKnife.bind(this, view);

            int notePointer = Style.getInstance().getNotePointerColor();
            int noteText = Style.getInstance().getNoteTextColor();
            noteCheckBox.setColors(notePointer, noteText);
            noteCheckBox.getCircleCheckBox().setShadowEnabled(false);
        }
    }
