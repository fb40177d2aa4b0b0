/*
 * Binds a backup section header made of a name, an on/off switch and upload and download buttons.
 * The constructor binds the views with ButterKnife and then calls the overridable setupViews for
 * colours, sizes and button labels. bind attaches button handlers that report the entry's
 * viewType, shows the buttons only while the entry is marked, and sets the switch from
 * entry.marked. Toggling the switch updates the buttons, then the entry, then the listener, in
 * that order.
 */
package com.lorsalin.notewidget.ui.adapters.archive.view_holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.data.files.SelectableFileEntry;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.archive.SyncListAdapter;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.sectioned.holder.HeaderViewHolder;

public class SyncCloudViewHolder extends HeaderViewHolder {

    @BindView(R.id.sync_name_text_view)
    TextView nameTextView;

    @BindView(R.id.sync_switcher)
    SwitchCompat switchCompat;

    @BindView(R.id.cloud_upload_button)
    SquareButton uploadButton;

    @BindView(R.id.cloud_download_button)
    SquareButton downloadButton;

    public SyncCloudViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Runs after binding so that overrides can use the views. Fields declared in a subclass
        // are not yet initialised at this point.
        setupViews(view);
    }

    protected void setupViews(View view) {
        int color = Style.getInstance().getElementsColorOpaque();
        nameTextView.setTextColor(color);
        nameTextView.setTextSize(Style.getInstance().getItemTextSize());
        uploadButton.setTwoLinesStyled(Font.getInstance().getIconFont(), Font.getInstance().cloudUploadIcon, TextHelper.getString(R.string.backup_send),  27, color);
        downloadButton.setTwoLinesStyled(Font.getInstance().getIconFont(), Font.getInstance().cloudDownloadIcon, TextHelper.getString(R.string.backup_get), 27, color);
    }

    /**
     * Runs on every rebind and replaces each listener, so the handlers always refer to the entry
     * bound last. With a null listener the buttons do nothing, while the switch still updates
     * button visibility and entry.marked.
     */
    public void bind(final SelectableFileEntry entry, final SyncListAdapter.SyncActionListener listener) {
        uploadButton.setOnClickListener(new SquareButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onUploadClicked(entry.viewType);
            }
        });
        downloadButton.setOnClickListener(new SquareButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onDownloadClicked(entry.viewType);
            }
        });
        nameTextView.setText(entry.name);
        // Visibility is set directly here because the callback that would set it is detached while
        // setChecked runs.
        setButtonsVisible(entry.marked);
        // Detach the listener so restoring the state does not report a change
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(entry.marked);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setButtonsVisible(b);
                entry.marked = b;
                if (listener != null) listener.onSwitchChanged(entry.marked, entry.viewType);
            }
        });
    }

    /**
     * Overridable so that a subclass can choose which buttons follow the switch. GONE also frees
     * the space the buttons take in the layout.
     */
    protected void setButtonsVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        downloadButton.setVisibility(vis);
        uploadButton.setVisibility(vis);
    }

}
