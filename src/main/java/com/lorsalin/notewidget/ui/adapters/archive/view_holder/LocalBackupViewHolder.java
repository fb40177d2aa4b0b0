/*
 * Adapts the cloud header holder for the local backup section. It keeps the name, switch and
 * upload wiring inherited from SyncCloudViewHolder, but labels the upload button as an add button
 * and keeps the download button hidden. setupViews runs from the parent constructor after
 * ButterKnife binding, so the bound views are already set here.
 */
package com.lorsalin.notewidget.ui.adapters.archive.view_holder;

import android.view.View;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

public class LocalBackupViewHolder extends SyncCloudViewHolder {

    public LocalBackupViewHolder(View view) {
        super(view);
    }

    @Override
    protected void setupViews(View view) {
        int color = Style.getInstance().getElementsColorOpaque();
        nameTextView.setTextColor(color);
        nameTextView.setTextSize(Style.getInstance().getItemTextSize());
        // Unlike the parent's setupViews, this also sets the switch's text size.
        switchCompat.setTextSize(Style.getInstance().getItemTextSize());
        uploadButton.setTwoLinesStyled(Font.getInstance().getIconFont(), Font.getInstance().addIcon, TextHelper.getString(R.string.add),  27, color);
        // Hidden here, and setButtonsVisible below never shows it again.
        downloadButton.setVisibility(View.GONE);
    }

    // Local backups only offer the add button; the download button stays hidden
    @Override
    protected void setButtonsVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        uploadButton.setVisibility(vis);
    }
}
