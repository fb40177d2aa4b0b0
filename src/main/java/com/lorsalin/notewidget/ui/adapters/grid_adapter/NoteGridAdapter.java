/*
 * Builds the note options grid from three sections in order: note actions, sort options from the
 * shared sort settings, and private modes read from NSettings. onCreateViewHolder inflates a
 * header, an action check box or a sort label for view types 1, 2 and 3, and colors each one as it
 * is created. bindItem branches on the item's viewType and wires the widget's listener to write
 * the new state into the item first and then report it to itemListener, which acts on it.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.SortSettings;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.BaseViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.NoteCheckBoxViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.SectionHeader;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.SortCheckBoxViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.TitleViewHolder;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.fenlavo.util.CollectionUtils;
import com.fenlavo.view.widget.CheckedLabel;
import com.fenlavo.view.widget.InfiniteCheckBox;

import java.util.ArrayList;
import java.util.List;

public class NoteGridAdapter extends BaseGridAdapter {

    /**
     * The note's allChecked flag sets the initial CHECK_ALL state. It may be null, which leaves
     * that item unchecked.
     */
    private Note note;

    public NoteGridAdapter(Note n) {
        this.note = n;
        // Sections are built here, after note is assigned, because buildActionItems reads it.
        initAdapter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        BaseViewHolder e = null;
        // view types: 1 is the section header, 2 is an action item, 3 is a sort item
        switch (p1) {

            case 1:
                View title = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.view_holder_title_header, parent, false);
                // Headers are colored only here, at creation, because bindTitle sets just the
                // text.
                e = new TitleViewHolder(title);
                ((TitleViewHolder) e).applyColors();

                break;

            case 2:
                View setting = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.view_holder_title_note_checkbox, parent, false);
                e = new NoteCheckBoxViewHolder(setting);
                ((NoteCheckBoxViewHolder) e).applyColors();
                break;

            case 3:

                View sort = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.view_holder_sort_checkbox, parent, false);
                // The sort holder is subclassed so that applyColors uses the style's element color
                // for the checked state and the text, and passes the background color as the
                // middle shadow argument.
                e = new SortCheckBoxViewHolder(sort) {
                    @Override
                    public void applyColors() {
                        int notColor = Style.getInstance().getElementsColorOpaque();
                        int color = Style.getInstance().getBackgroundColorOpaque();
                        noteCheckBox.setCheckBoxShadow(notColor, color, notColor);
                        noteCheckBox.applyCheckedState(notColor);
                        noteCheckBox.getTextView().setTextColor(notColor);
                    }
                };
                ((SortCheckBoxViewHolder) e).applyColors();
                break;
        }
        return e;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder BaseViewHolder, int p2, int p3, int p4, int p5) {
        // The cast covers both item holder types; headers go through onBindTitle.
        bindItem((BaseViewHolder) BaseViewHolder, p2, p3, p4, p5);
    }

    public void bindTitle(TitleViewHolder BaseViewHolder, int p2) {
        SectionHeader groupItems = getGroup(p2);
        BaseViewHolder.title.setText(groupItems.title);
    }

    /**
     * Items with viewType 2 get a NoteCheckBox holder and all others are treated as sort items.
     * Any new item type therefore has to be handled before the else branch.
     */
    public void bindItem(BaseViewHolder baseViewHolder, int groupPosition, int childPosition, int groupLength, int itemLength) {
        final ActionItem e = getGroup(groupPosition).items.get(childPosition);

        if (e.viewType == 2) {
            NoteCheckBoxViewHolder noteCheckBoxViewHolder = (NoteCheckBoxViewHolder) baseViewHolder;
            noteCheckBoxViewHolder.noteCheckBox.setCircleCheckBoxText(e.subtitle);
            noteCheckBoxViewHolder.noteCheckBox.setText(e.url);
            // Detaching the listener first keeps the state resets below from reaching a listener
            // bound for a previous item on this recycled holder.
            noteCheckBoxViewHolder.noteCheckBox.setNoteCheckBoxListener(null);
            // The state is forced to unchecked, the suppress flag is set from e.checked, and only
            // then is the stored enabled state applied, so the widget starts from a known state on
            // every bind.
            noteCheckBoxViewHolder.noteCheckBox.setCheckedAndColored(false);
            noteCheckBoxViewHolder.noteCheckBox.setSuppressUpdates(e.checked);
            noteCheckBoxViewHolder.noteCheckBox.setCheckedAndColored(e.enabled);
            noteCheckBoxViewHolder.noteCheckBox.setNoteCheckBoxListener(new NoteCheckBox.OnNoteCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NoteCheckBox noteCheckBox, boolean b) {
                    // The item is updated before the listener runs, so the listener sees the new
                    // state in e.enabled and a rebind shows it.
                    e.enabled = b;
                    if (itemListener != null) {
                        itemListener.onItemClick(e, noteCheckBox);
                    }
                }
            });
        } else {
            SortCheckBoxViewHolder sortHolder = (SortCheckBoxViewHolder) baseViewHolder;
            // Sort items carry a SortSettings.SortItem as their value. The selected state's id is
            // written back into it before itemListener is told.
            final SortSettings.SortItem sortItem = (SortSettings.SortItem) e.getValue();
            sortHolder.noteCheckBox.applySortOption(sortItem).setTitle(e.url);
            sortHolder.noteCheckBox.setOnCheckedChangeListener(new CheckedLabel.OnStateSelectedListener() {
                @Override
                public void onStateSelected(CheckedLabel infiniteCheckBox, InfiniteCheckBox.CheckState checkState) {
                    sortItem.setValue(checkState.getId());
                    if (itemListener != null) {
                        itemListener.onItemClick(e, infiniteCheckBox);
                    }
                }
            });
        }
    }

    @Override
    public void onBindTitle(RecyclerView.ViewHolder BaseViewHolder, int p2) {
        bindTitle((TitleViewHolder) BaseViewHolder, p2);
    }

    public void initAdapter() {
        List<SectionHeader> list = new ArrayList<>();
        list.add(new SectionHeader(TextHelper.getString(com.lorsalin.notewidget.R.string.actions), buildActionItems()));
        // Sort items come from the shared sort settings, the same source SortGridAdapter reads.
        list.add(new SectionHeader(TextHelper.getString(com.lorsalin.notewidget.R.string.sort), AppServices.getInstance().sortSettings.getSortItems()));
        list.add(new SectionHeader(TextHelper.getString(com.lorsalin.notewidget.R.string.privates), buildPrivateItems()));
        sections = CollectionUtils.isEmpty(list) ? new ArrayList<SectionHeader>() : list;
        notifyDataSetChanged();
    }

    /**
     * Each private-mode item starts from its current NSettings flag, and LOCK uses separate lock
     * and unlock icons.
     */
    protected List<ActionItem> buildPrivateItems() {
        List<ActionItem> list = new ArrayList<>();
        boolean isLocked = NSettings.getInstance().isLockMode();
        list.add(new ActionItem("LOCK", isLocked, false, Font.getInstance().lockIcon, Font.getInstance().unlockIcon, TextHelper.getString(com.lorsalin.notewidget.R.string.blocking)));
        boolean isVisible = NSettings.getInstance().isVisibilityMode();
        list.add(new ActionItem("VISIBILITY", isVisible, false, Font.getInstance().visibilityIcon, Font.getInstance().visibilityIcon, TextHelper.getString(com.lorsalin.notewidget.R.string.visibility)));

        return list;
    }

    /**
     * Starting states come from the note and Style. CHECK_ALL is false when there is no note,
     * NUMERIC_ITEMS and DELETE_ON_THE_FLY mirror their Style flags, and the rest start unchecked.
     */
    private List<ActionItem> buildActionItems() {
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem("SEND_NOTE", false, true, Font.getInstance().sendIcon, Font.getInstance().sendIcon, TextHelper.getString(com.lorsalin.notewidget.R.string.send)));
        boolean checkAll = note != null && note.allChecked;
        list.add(new ActionItem("CHECK_ALL", checkAll, Font.getInstance().checkAllIcon, Font.getInstance().checkAllIcon, TextHelper.getString(com.lorsalin.notewidget.R.string.check_cells)));
        list.add(new ActionItem("CLEAR_NOTE", false, true, Font.getInstance().clearIcon, Font.getInstance().clearIcon, TextHelper.getString(com.lorsalin.notewidget.R.string.clear_list)));
        list.add(new ActionItem("DELETE_CHECKED", false, true, Font.getInstance().deleteIcon, Font.getInstance().deleteIcon, TextHelper.getString(com.lorsalin.notewidget.R.string.delete_checked)));
        list.add(new ActionItem("NUMERIC_ITEMS", Style.getInstance().isNumericItems(), Font.getInstance().numericIcon, Font.getInstance().numericIcon, TextHelper.getString(com.lorsalin.notewidget.R.string.numeric_items)));
        list.add(new ActionItem("DELETE_ON_THE_FLY", Style.getInstance().isDeleteOnFly(), Font.getInstance().crossIcon, Font.getInstance().deleteIcon, TextHelper.getString(com.lorsalin.notewidget.R.string.delete_on_fly)));

        return list;
    }
}
