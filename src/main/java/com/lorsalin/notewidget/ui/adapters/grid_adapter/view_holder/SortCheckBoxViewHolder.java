/*
 * Holds a SortNoteCheckBox cell bound in the constructor. applyColors gives its shadow, checked
 * state and text colors from the shared Style.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.views.checkbox.SortNoteCheckBox;

public class SortCheckBoxViewHolder extends BaseViewHolder {

    @BindView(R.id.cell_sort_checkbox)
    public SortNoteCheckBox noteCheckBox;

    public SortCheckBoxViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * The background color is used for the first and third shadow arguments, the checked state and
     * the text color. The elements color is used only as the middle shadow argument.
     */
    public void applyColors() {

        final int backgroundColor = Style.getInstance().getBackgroundColorOpaque();
        final int opaqueColor = Style.getInstance().getElementsColorOpaque();

        noteCheckBox.setCheckBoxShadow(backgroundColor, opaqueColor, backgroundColor);

        noteCheckBox.applyCheckedState(backgroundColor);

        noteCheckBox.getTextView().setTextColor(backgroundColor);
    }
}
