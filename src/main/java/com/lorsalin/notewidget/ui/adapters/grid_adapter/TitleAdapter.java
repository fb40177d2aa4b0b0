/*
 * Builds a sectioned menu of checkable items for one note and serves it through its base class's
 * methods. The constructor stores the note and calls buildSections, which creates three sections
 * (actions, sort and privates), each a title plus a list of CheckItem rows, swaps them in and then
 * calls c. d returns the section count and f a section's row count. g and a(int, int, int) give
 * the view types of headers and rows, and a(ViewGroup, int) inflates a header for type 1 or a
 * checkbox cell for type 2. Binding writes a section title into a header, or copies one CheckItem
 * into a cell and attaches a TitleCheckBoxListener for that item.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.support.v7.widget.fn;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.util.CollectionUtils;
import com.lorsalin.notewidget.tools.util.Prefs;
import com.lorsalin.notewidget.tools.util.SpannableUtils;
import com.lorsalin.notewidget.ui.adapters.items.CheckItem;
import com.lorsalin.notewidget.ui.adapters.items.NoteGridViewListener;

import java.util.ArrayList;
import java.util.List;

public class TitleAdapter extends com.e.b_2 {

    protected NoteGridViewListener listener;

    /**
     * Replaced as a whole by buildSections and never edited in place, so section and row indexes
     * stay fixed until the next rebuild.
     */
    private List<TitleSection> sections = new ArrayList<>();
    /**
     * May be null; buildActionItems then leaves the check-cells row unchecked.
     */
    private Note note;

    @Override
    public int d() {
        return sections.size();
    }

    @Override
    public int f(int section) {
        TitleSection info = getSection(section);
        // An out-of-range section throws from ArrayList.get inside getSection.
        return info.items.size();
    }

    @Override
    public void a(fn holder, int section, int relativePosition, int absolutePosition) {
        // The cast expects only checkbox cells here; any other holder type throws
        // ClassCastException.
        bindCell((TitleAdapter$InfoCellViewHolder)holder, section, relativePosition, absolutePosition);
    }

    @Override
    public void c(fn headerHolder, int section) {
        bindHeader((TitleAdapter$InfoHeaderViewHolder)headerHolder, section);
    }

    public TitleAdapter(Note note) {
        this.note = note;
        buildSections();
    }

    public void bindHeader(TitleAdapter$InfoHeaderViewHolder holder, int section) {
        // getSection throws for a section outside 0 to 2, the three that buildSections creates.
        holder.title.setText(getSection(section).title);
    }

    public void bindCell(TitleAdapter$InfoCellViewHolder holder, int section, int relativePosition, int absolutePosition) {
        CheckItem item = sections.get(section).items.get(relativePosition);
        holder.noteCheckBox.setCircleCheckBoxText(item.circleText);
        holder.noteCheckBox.setText(item.text);
        // The old listener is removed before the state changes and the new one is attached last,
        // so a reused cell never carries the previous item's listener while it is reset to
        // unchecked, given its mode and set to item.checked.
        holder.noteCheckBox.setNoteCheckBoxListener(null);
        holder.noteCheckBox.setCheckedAndColored(false);
        holder.noteCheckBox.setMode(item.mode);
        holder.noteCheckBox.setCheckedAndColored(item.checked);
        holder.noteCheckBox.setNoteCheckBoxListener(new TitleCheckBoxListener(this, item));
    }

    @Override
    public int g(int section) {
        // Headers take their type from TitleSection and rows from CheckItem, while a(ViewGroup,
        // int) handles only the types 1 and 2.
        return getSection(section).viewType;
    }

    @Override
    public int a(int section, int relativeIndex, int absoluteIndex) {
        return getItem(section, relativeIndex).viewType;
    }

    @Override
    public fn a(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2.
        fn viewHolder = null;

        switch (viewType) {
            case 1:
                View sectionView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_title_header, parent, false);
                viewHolder = new TitleAdapter$InfoHeaderViewHolder(this, sectionView);
                break;
            case 2:
                View infoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_title_note_checkbox, parent, false);
                viewHolder = new TitleAdapter$InfoCellViewHolder(this, infoView);
                break;
        }
        return viewHolder;
    }

    public TitleSection getSection(int section) {
        return sections.get(section);
    }

    public CheckItem getItem(int section, int position) {
        return getSection(section).items.get(position);
    }

    public void buildSections() {
        List<TitleSection> localSections = new ArrayList<>();
        // This order fixes the section indexes: 0 actions, 1 sort, 2 privates.
        localSections.add(new TitleSection(SpannableUtils.getString(R.string.actions), buildActionItems()));
        localSections.add(new TitleSection(SpannableUtils.getString(R.string.sort), buildSortItems()));
        localSections.add(new TitleSection(SpannableUtils.getString(R.string.privates), buildSettingsItems()));

        this.sections = CollectionUtils.isEmpty(localSections) ? new ArrayList<TitleSection>() : localSections;
        c();
    }

    private List<CheckItem> buildActionItems() {
        List<CheckItem> actions = new ArrayList<>();

        actions.add(new CheckItem(3, false, true,
                Font.getInstance().sendIcon,
                Font.getInstance().sendIcon, SpannableUtils.getString(R.string.send)));
        // Without a note the row starts unchecked instead of failing.
        boolean checkCells = note != null && note.allChecked;
        actions.add(new CheckItem(7, checkCells, Font.getInstance().checkIcon,
                Font.getInstance().checkIcon, SpannableUtils.getString(R.string.check_cells)));
        actions.add(new CheckItem(4, false, true,
                Font.getInstance().clearIcon,
                Font.getInstance().clearIcon, SpannableUtils.getString(R.string.clear_list)));
        actions.add(new CheckItem(6, false, true,
                Font.getInstance().deleteIcon,
                Font.getInstance().deleteIcon, SpannableUtils.getString(R.string.delete_checked)));
        actions.add(new CheckItem(8, Style.getInstance().isNumericItems(),
                Font.getInstance().numericIcon,
                Font.getInstance().numericIcon, SpannableUtils.getString(R.string.numeric_items)));
        // This row gives deleteOnFlyIcon and then deleteIcon, where the rows above pass the same
        // icon twice.
        actions.add(new CheckItem(9, Style.getInstance().isDeleteOnFly(),
                Font.getInstance().deleteOnFlyIcon,
                Font.getInstance().deleteIcon, SpannableUtils.getString(R.string.delete_on_fly)));
        return actions;
    }

    private List<CheckItem> buildSortItems() {
        List<CheckItem> sorts = new ArrayList<>();
        // Each sort row reads its own Prefs key with false passed as the default, so keys never
        // saved leave that row unchecked.
        boolean checkStar = Prefs.getInstance().getBoolean("sort_rating", false);
        sorts.add(new CheckItem(12, checkStar,
                Font.getInstance().ratingIcon,
                Font.getInstance().ratingIcon, SpannableUtils.getString(R.string.raiting_str)));
        boolean checkAlpha = Prefs.getInstance().getBoolean("sort_alphabet", false);
        sorts.add(new CheckItem(11, checkAlpha,
                Font.getInstance().alphabetIcon,
                Font.getInstance().alphabetIcon, SpannableUtils.getString(R.string.alphabet)));
        boolean checkedPos = Prefs.getInstance().getBoolean("sort_checked", false);
        sorts.add(new CheckItem(13, checkedPos,
                Font.getInstance().checkIcon,
                Font.getInstance().checkIcon, SpannableUtils.getString(R.string.checked_position)));
        boolean creareDate = Prefs.getInstance().getBoolean("sort_create_day", false);
        sorts.add(new CheckItem(10, creareDate,
                Font.getInstance().dateIcon,
                Font.getInstance().dateIcon, SpannableUtils.getString(R.string.change_date)));
        boolean position = Prefs.getInstance().getBoolean("sort_position", false);
        sorts.add(new CheckItem(14, position,
                Font.getInstance().positionIcon,
                Font.getInstance().positionIcon, SpannableUtils.getString(R.string.position)));
        return sorts;
    }

    /**
     * Protected, unlike the other two builders, so a subclass can supply its own privacy rows.
     */
    protected List<CheckItem> buildSettingsItems() {
        List<CheckItem> settings = new ArrayList<>();
        // Both rows copy NSettings as it is at build time and only change when buildSections runs
        // again.
        boolean block = NSettings.getInstance().isBlocked();
        // Unlike the visibility row, this one passes two different icons, lockedIcon then
        // unlockedIcon.
        settings.add(new CheckItem(16, block, false,
                Font.getInstance().lockedIcon,
                Font.getInstance().unlockedIcon, SpannableUtils.getString(R.string.blocking)));
        boolean visible = NSettings.getInstance().isVisible();
        settings.add(new CheckItem(15, visible, false,
                Font.getInstance().visibilityIcon,
                Font.getInstance().visibilityIcon, SpannableUtils.getString(R.string.visibility)));
        return settings;
    }

    public void setListener(NoteGridViewListener listener) {
        this.listener = listener;
    }
}
