/*
 * Header holder that binds the title text view and paints it in the opaque elements colour when
 * the holder is created.
 */
package com.lorsalin.notewidget.ui.adapters.info.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.table.holder.HeaderViewHolder;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;

public class InfoHeaderViewHolder extends HeaderViewHolder {

    @BindView(R.id.header_textview)
    public TextView title;

    public InfoHeaderViewHolder(View itemView) {
        super(itemView);
        // Binding must come first, because title is used below.
        ButterKnife.bind(this, itemView);

        final int color = Style.getInstance().getElementsColorOpaque();
        title.setTextColor(color);
    }


}
