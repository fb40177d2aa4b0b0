/*
 * Holds one shape card: a root frame, a container for the shape preview and a NoteCheckBox. All
 * three fields are set by the bind call in the constructor.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class ShapeViewHolder extends BaseViewHolder {

    @BindView(R.id.root_layout)
    public FrameLayout rootLayout;
    /**
     * WidgetStyle.applyPreview draws the shape preview into this container.
     */
    @BindView(R.id.shape_item_container)
    public FrameLayout shapeItemContainer;
    /**
     * ShapeGridAdapter replaces this checkbox's listener on every bind.
     */
    @BindView(R.id.card_checkbox)
    public NoteCheckBox cardCheckBox;

    public ShapeViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
