/*
 * Drives a sectioned card list of backup sections and their files: each SelectableFileEntry is a
 * section header and each FileEntry a row inside it. createCardViewHolder picks the holder class
 * from the view type, with LocalBackupViewHolder for type 2, SyncCloudViewHolder for types 3 and 4
 * and SyncCellViewHolder for type 15. The bind methods wire those holders to the one
 * SyncActionListener set through setListener. A single selectedPosition, shared by the row click
 * handler and setSelectedPosition, decides which row is drawn with the selection tint, and any
 * change redraws both the old and the new row. Colours and sizes are read from the Style singleton
 * once, in the constructor.
 */
package com.lorsalin.notewidget.ui.adapters.archive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.data.files.FileEntry;
import com.lorsalin.notewidget.model.data.files.SelectableFileEntry;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.adapters.archive.view_holder.LocalBackupViewHolder;
import com.lorsalin.notewidget.ui.adapters.archive.view_holder.SyncCellViewHolder;
import com.lorsalin.notewidget.ui.adapters.archive.view_holder.SyncCloudViewHolder;
import com.lorsalin.notewidget.ui.views.SyncFileView;
import com.fenlavo.backup.widget.BackupView;
import com.sectioned.SectionedCardAdapter;
import com.sectioned.holder.CardViewHolder;
import com.sectioned.holder.HeaderViewHolder;
import com.sectioned.model.FooterItem;

public class SyncListAdapter extends SectionedCardAdapter<HeaderViewHolder, SyncCellViewHolder, RecyclerView.ViewHolder, SelectableFileEntry, FileEntry, FooterItem> {

    /**
     * Style singleton captured in the constructor; it supplies the selection tint and the item
     * text size.
     */
    protected Style style;

    /**
     * Adapter position of the selected file row; it starts at -1, which matches no row, so nothing
     * is selected at first.
     */
    protected int selectedPosition;

    protected int primaryColor;

    /**
     * Opaque background colour, used for unselected rows and as the background of every card.
     */
    protected int secondaryColor;

    /**
     * Holds the style's selection colour at alpha 50, as returned by ViewHelper.withAlpha; it is
     * passed as the second setItemStyle argument for the selected row.
     */
    protected int cellSize;

    protected float textSize;

    protected float lineSpacing;

    /**
     * May be null. Every row handler checks it before use, and the header holders receive it in
     * bind and check it there.
     */
    private SyncActionListener mListener;

    /**
     * Receives callbacks from both the header holders and the file rows. The overridden methods
     * come from BackupView.BackupListener, and their viewType argument tells which header sent
     * them.
     */
    public interface SyncActionListener extends BackupView.BackupListener {
        @Override
        void onDownloadClicked(int viewType);

        void onItemSelected(FileEntry item);

        @Override
        void onSwitchChanged(boolean enabled, int viewType);

        @Override
        void onUploadClicked(int viewType);

        boolean onItemLongClick(FileEntry item);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup viewGroup, int viewType) {
        return createFooterCardViewHolder(viewGroup, viewType);
    }

    protected CardViewHolder createFooterCardViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder, FooterItem item, int position) {

    }

    @Override
    public void bindItemViewHolder(SyncCellViewHolder viewHolder, FileEntry item, final int position) {
        // Sets the name, then the style. The selected row gets position 0 and the tint, and any
        // other row gets its own position and the background colour, each with the entry's
        // expanded flag. For example, with selectedPosition 5, row 5 calls setItemStyle(0,
        // cellSize, selected) and row 6 calls setItemStyle(6, secondaryColor, selected). The
        // handlers below capture entry and position as they were at bind time.
        final FileEntry entry = item;
        viewHolder.noteCellView.setName(item.name);
        if (selectedPosition == position) {
            viewHolder.noteCellView.setItemStyle(0, cellSize, item.selected);
        } else {
            viewHolder.noteCellView.setItemStyle(position, secondaryColor, item.selected);
        }
        viewHolder.noteCellView.setOnClickListener(new SyncFileView.SyncFileListener() {
            @Override
            public void onItemClick() {
                // The old value is captured before it is overwritten, so both the new and the
                // previous position are redrawn.
                int oldPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                notifyItemChanged(oldPosition);
                if (mListener != null) {
                    mListener.onItemSelected(entry);
                }
            }

            @Override
            public void onOptionsToggled(boolean isExpanded) {
                // Keeps the expanded state on the entry, so the next bind passes it back in
                // through item.selected.
                entry.selected = isExpanded;
            }

            @Override
            public void onDelete() {
                // The listener's return value is ignored. removeItem runs with the position captured at
                // bind time, with or without a listener.
                if (mListener != null) mListener.onItemLongClick(entry);
                removeItem(position);
            }
        });
    }

    @Override
    public void bindHeaderViewHolder(HeaderViewHolder holder, SelectableFileEntry item, int position) {
        // Casts to the holder that createCardViewHolder built for the same view type. Types other
        // than 2, 3 and 4 are left unbound.
        final SelectableFileEntry entry = item;
        switch (item.viewType) {
            case 2: {
                LocalBackupViewHolder viewHolder = (LocalBackupViewHolder) holder;
                viewHolder.bind(entry, mListener);
                break;
            }
            case 3:
            case 4: {
                SyncCloudViewHolder viewHolder = (SyncCloudViewHolder) holder;
                viewHolder.bind(entry, mListener);
                break;
            }
        }
    }

    @Override
    public CardViewHolder createCardViewHolder(CardView parent, int viewType) {
        // Stays null for any view type not listed below, and that null is what the method returns.
        CardViewHolder viewHolder = null;
        switch (viewType) {
            case 2: {
                // Type 2 inflates the same header layout as the cloud types; LocalBackupViewHolder
                // then hides the download button in its setupViews.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_backup_header, parent, true);
                viewHolder = new LocalBackupViewHolder(view);
                break;
            }
            // Types 3 and 4 share a layout and a holder class. The holder reports entry.viewType
            // to the listener, which is how the two are told apart.
            case 3:
            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_backup_header, parent, true);
                viewHolder = new SyncCloudViewHolder(view);
                break;
            }
            case 15: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_file_item, parent, true);
                viewHolder = new SyncCellViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    protected float getCardCornerRadius() {
        return 4;
    }

    @Override
    protected float getCardElevation() {
        return 3;
    }

    /**
     * Every value is copied from Style once, so a later style change reaches this adapter only
     * through a new instance.
     */
    public SyncListAdapter() {
        style = Style.getInstance();
        selectedPosition = -1;
        primaryColor = Style.getInstance().getElementsColorOpaque();
        secondaryColor = Style.getInstance().getBackgroundColorOpaque();
        cellSize = ViewHelper.withAlpha(style.getSelectionColor(), 50);
        textSize = style.getItemTextSize();
        lineSpacing = style.getItemTextSize();
    }

    @Override
    protected int getCardBackgroundColor() {
        return secondaryColor;
    }

    /**
     * Like the click handler, this redraws both the new and the previous position.
     */
    public void setSelectedPosition(int selectedPosition) {
        // Passing the current position redraws that row twice and changes nothing else.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(oldPosition);
    }

    /**
     * Rows read mListener when clicked, so they see a new listener at once. Header holders keep
     * the listener passed at their last bind until they are bound again.
     */
    public void setListener(SyncActionListener listener) {
        mListener = listener;
    }
}
