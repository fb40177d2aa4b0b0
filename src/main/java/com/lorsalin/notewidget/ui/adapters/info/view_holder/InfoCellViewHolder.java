/*
 * Cell holder that binds the checkbox and, once per holder creation, colours it with the style's
 * elements and background colours and turns off its circle shadow.
 */
package com.lorsalin.notewidget.ui.adapters.info.view_holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.table.holder.CellViewHolder;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class InfoCellViewHolder extends CellViewHolder {

    @BindView(R.id.cell_note_checkbox)
    public NoteCheckBox noteCheckBox;

    public InfoCellViewHolder(View itemView) {
        super(itemView);
        // Binding must come first, because the lines below dereference noteCheckBox.
        ButterKnife.bind(this, itemView);
        int elements = Style.getInstance().getElementsColor();
        int bg = Style.getInstance().getBackgroundColor();
        noteCheckBox.setColors(elements, bg);
        noteCheckBox.getCircleCheckBox().setShadowEnabled(false);
    }

}
