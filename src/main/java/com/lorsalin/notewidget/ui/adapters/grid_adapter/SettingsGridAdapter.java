/*
 * Builds the settings grid from three sections in fixed order: system (hard reset), notifications
 * (alarm, melody and vibration state from Style), and language items from Language. Every item
 * binds to a NoteCheckBox whose change writes e.enabled and reports to itemListener; a change in
 * the third section rebuilds all sections. initAdapter ends in refreshColors, so each rebuild also
 * re-reads the theme colors that binding applies.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Language;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.BaseViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.NoteCheckBoxViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.SectionHeader;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.TitleViewHolder;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.fenlavo.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsGridAdapter extends BaseGridAdapter {

    public SettingsGridAdapter() {
        initAdapter();
    }

    /**
     * The system section holds only the reset item, which starts unchecked.
     */
    private List<ActionItem> buildSystemItems() {
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem("HARD_RESET", false, true,
                Font.getInstance().resetIcon, Font.getInstance().resetIcon,
                TextHelper.getString(com.lorsalin.notewidget.R.string.reset_settings)));
        return list;
    }

    private List<ActionItem> buildNotificationItems() {
        List<ActionItem> list = new ArrayList<>();
        Style old = Style.getInstance();
        // The melody counts as enabled only when its URL is non-null and non-empty. In that case
        // its name is the title; otherwise the generic melody string is shown.
        boolean enabledMelody = old.getMelodyUrl() != null && !old.getMelodyUrl().equalsIgnoreCase("");
        String melodyTitle = !enabledMelody ? TextHelper.getString(com.lorsalin.notewidget.R.string.melody)
                : old.getMelodyName();
        list.add(new ActionItem("REMINDER", old.isAlarm(),
                Font.getInstance().alarmIcon, Font.getInstance().alarmIcon,
                TextHelper.getString(com.lorsalin.notewidget.R.string.alarm)));
        list.add(new ActionItem("MELODY", enabledMelody,
                Font.getInstance().melodyIcon, Font.getInstance().melodyIcon,
                melodyTitle));
        list.add(new ActionItem("VIBRO", old.isVibro(),
                Font.getInstance().checkIcon, Font.getInstance().crossIcon,
                TextHelper.getString(com.lorsalin.notewidget.R.string.vibro)));
        return list;
    }

    @Override
    public int getChildViewType(int sector, int pos, int p3) {
        return getChild(sector, pos).viewType;
    }

    @Override
    public int getGroupViewType(int p1) {
        return getGroup(p1).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        BaseViewHolder e = null;
        // view types: 1 is the section header, 2 is a setting item
        switch (p1) {

            case 1:
                View title = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.view_holder_title_header, parent, false);
                e = new TitleViewHolder(title);
                break;

            case 2:
                View setting = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.view_holder_title_note_checkbox, parent, false);
                e = new NoteCheckBoxViewHolder(setting);
                break;
        }
        return e;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder noteCheckBoxViewHolder, int p2, int p3, int p4, int p5) {
        // The cast expects every child row to be a NoteCheckBoxViewHolder, the only item holder
        // onCreateViewHolder creates.
        bindNoteCheckBox((NoteCheckBoxViewHolder) noteCheckBoxViewHolder, p2, p3, p4, p5);
    }

    public void bindNoteCheckBox(final NoteCheckBoxViewHolder noteCheckBoxViewHolder, final int groupPosition, int childPosition, int groupLength, int itemLength) {
        // Colors are reapplied on each bind, so a recycled holder picks up the current theme.
        noteCheckBoxViewHolder.applyColors();
        final ActionItem e = getGroup(groupPosition).items.get(childPosition);
        NoteCheckBox noteCheckBox = noteCheckBoxViewHolder.noteCheckBox;
        // Items without a tag show their count as a string in the last slot; otherwise the tag is
        // shown there.
        if (e.tag == null)
            noteCheckBox.setFontTitle(e.subtitle, e.details, e.hint, e.actionLabel, e.url, String.valueOf(e.count));
        else
            noteCheckBox.setFontTitle(e.subtitle, e.details, e.hint, e.actionLabel, e.url, e.tag);
        // The reset item is drawn in red on the background color. The shared steps after this
        // branch then run for it too, so its suppress flag ends up set from e.checked.
        if (e.title.equalsIgnoreCase("HARD_RESET")) {
            noteCheckBox.setColors(Color.RED, primaryColor);
            noteCheckBox.setNoteCheckBoxListener(null);
            noteCheckBox.setSuppressUpdates(false);
            noteCheckBox.setCheckedAndColored(e.enabled);
            noteCheckBox.setSuppressUpdates(true);
        } else {
            noteCheckBox.setColors(secondaryColor, primaryColor);
        }
        // The listener is detached before the state resets, so they cannot reach a listener bound
        // for a previous item on this recycled holder. The box is then set unchecked, the suppress
        // flag is taken from e.checked, and the stored enabled state is applied.
        noteCheckBox.setNoteCheckBoxListener(null);
        noteCheckBox.setCheckedAndColored(false);
        noteCheckBox.setSuppressUpdates(e.checked);
        noteCheckBox.setCheckedAndColored(e.enabled);
        noteCheckBox.setNoteCheckBoxListener(new NoteCheckBox.OnNoteCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NoteCheckBox noteCheckBox, boolean b) {
                e.enabled = b;
                if (itemListener != null) {
                    itemListener.onItemClick(e, noteCheckBox);
                }
                // the language section is rebuilt after a change
                if (groupPosition == 2) {
                    // initAdapter rebuilds every section, not only the language one, and its
                    // refreshColors call notifies the whole data set.
                    initAdapter();
                }
            }
        });
    }

    public void bindTitle(TitleViewHolder BaseViewHolder, int p2) {
        BaseViewHolder.applyColors();
        SectionHeader groupItems = getGroup(p2);
        BaseViewHolder.title.setText(groupItems.title);
    }

    @Override
    public void onBindTitle(RecyclerView.ViewHolder BaseViewHolder, int p2) {
        bindTitle((TitleViewHolder) BaseViewHolder, p2);
    }

    public void initAdapter() {
        List<SectionHeader> list = new ArrayList<>();
        list.add(new SectionHeader(TextHelper.getString(com.lorsalin.notewidget.R.string.system), buildSystemItems()));
        list.add(new SectionHeader(TextHelper.getString(com.lorsalin.notewidget.R.string.notifications), buildNotificationItems()));
        // The groupPosition == 2 check in the listener depends on the language section staying
        // third in this list.
        list.add(new SectionHeader(TextHelper.getString(com.lorsalin.notewidget.R.string.language), Language.noteCheckBoxItems()));
        sections = CollectionUtils.isEmpty(list) ? new ArrayList<SectionHeader>() : list;
        // refreshColors re-reads both colors and calls notifyDataSetChanged, so no separate notify
        // is needed here.
        refreshColors();
    }
}
