/*
 * Holds a CircleCheckBox cell. The constructor binds the checkBox field from the item view and
 * then turns off its shadow.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;

public class CheckBoxViewHolder extends BaseViewHolder {

    @BindView(R.id.circle_checkbox)
    public CircleCheckBox checkBox;

    public CheckBoxViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // checkBox is set only by the bind call above, so this line must stay after it.
        checkBox.setShadowEnabled(false);
    }
}
