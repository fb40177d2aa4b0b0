/*
 * Holds a NoteCheckBox title cell. The constructor binds it, removes the inner circle's shadow and
 * sets a click delay of 400. applyColors recolors it from the shared Style.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class NoteCheckBoxViewHolder extends BaseViewHolder {

    @BindView(R.id.title_cell_note_checkbox)
    public NoteCheckBox noteCheckBox;

    public NoteCheckBoxViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        noteCheckBox.getCircleCheckBox().setShadowEnabled(false);
        noteCheckBox.setClickDelay(400L);
    }

    /**
     * Reads both colors from the Style singleton when called. Call it on each bind so the cell
     * follows the current style.
     */
    public void applyColors() {

        final int opaque = Style.getInstance().getElementsColorOpaque();
        final int background = Style.getInstance().getBackgroundColorOpaque();

        noteCheckBox.setColors(opaque, background);
    }
}
