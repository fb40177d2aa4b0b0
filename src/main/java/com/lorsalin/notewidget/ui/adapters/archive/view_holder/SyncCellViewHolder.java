/*
 * Holds one file row. ButterKnife fills noteCellView from the row layout, and the constructor then
 * gives it the opaque elements and background colours from Style. SyncListAdapter later sets the
 * name, style and click listener on that same view for each bind.
 */
package com.lorsalin.notewidget.ui.adapters.archive.view_holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.views.SyncFileView;
import com.sectioned.holder.ItemViewHolder;

public class SyncCellViewHolder extends ItemViewHolder {
    @BindView(R.id.file_item_view)
    public SyncFileView noteCellView;

    public SyncCellViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        int primaryColor = Style.getInstance().getElementsColorOpaque();
        int secondaryColor = Style.getInstance().getBackgroundColorOpaque();
        noteCellView.setColors(primaryColor, secondaryColor);
    }
}
