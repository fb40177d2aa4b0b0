/*
 * Holds a section title TextView bound in the constructor. ShapeGridAdapter calls applyColors on
 * it before setting the text.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;

public class TitleViewHolder extends BaseViewHolder {

    @BindView(R.id.header_title_text_view)
    public TextView title;

    public TitleViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Takes the elements color from the Style singleton at call time, so it picks up style changes
     * on the next bind.
     */
    public void applyColors() {
        title.setTextColor(Style.getInstance().getElementsColorOpaque());
    }
}
