/*
 * Shows each loaded color scheme as a round check box in a single section and tracks one selected
 * scheme. buildColorItems finds the scheme whose id matches the style's color id and stores its
 * adapter position in selectedIndex; binding checks the box whose position equals selectedIndex. A
 * tap runs the check box callbacks in order: the start callback unchecks the old holder through
 * the RecyclerView, and the end callback reports the item, moves selectedIndex and repaints the
 * header.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.model.data.ColorScheme;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.BaseViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.CheckBoxViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.SectionHeader;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.TitleViewHolder;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.fenlavo.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorGridAdapter extends BaseGridAdapter {

    public ColorGridAdapter() {
        // Sections are built during construction, so the style's current color id decides the
        // initial selection.
        initAdapter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        BaseViewHolder e = null;
        // view types: 1 is the section header, 2 is a color item
        switch (p1) {

            case 1:
                View title = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.view_holder_title_header, parent, false);
                e = new TitleViewHolder(title);
                break;

            case 2:
                View setting = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.gridview_color_item, parent, false);
                e = new CheckBoxViewHolder(setting);
                break;
        }
        return e;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder CheckBoxViewHolder, int p2, int p3, int p4, int p5) {
        // The cast expects every child row to be a color item; headers are bound through
        // onBindTitle instead.
        bindCheckBox((CheckBoxViewHolder) CheckBoxViewHolder, p2, p3, p4, p5);
    }

    /**
     * The last argument is compared with selectedIndex, which buildColorItems sets to the list
     * index plus one, so it acts as the flat adapter position with the header at 0. For example,
     * the third scheme (i = 2) gives 3 on both sides and is bound checked.
     */
    public void bindCheckBox(final CheckBoxViewHolder CheckBoxHolder, final int groupPosition, int childPosition, int groupLength, final int itemLength) {
        final ActionItem e = getGroup(groupPosition).items.get(childPosition);
        final ColorScheme scheme = (ColorScheme) e.getValue();

        final CircleCheckBox checkBox = CheckBoxHolder.checkBox;
        // The listener is removed before the checked state is set, so resetting a recycled holder
        // cannot reach the previous item's callbacks.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setCheckedAndColored(selectedIndex == itemLength);
        checkBox.setTextWithColors(e.subtitle, e.details, 16f, 0, scheme.getMainColor(), scheme.getBackgroundColor());
        checkBox.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeStart(CircleCheckBox circleCheckBox, boolean b) {
                // Tapping the box that is already selected leaves the selection as it is instead
                // of unchecking it.
                if (selectedIndex == itemLength) {
                    return;
                }
                clearSelection();
            }

            @Override
            public void onCheckedChangeEnd(CircleCheckBox circleCheckBox, boolean b) {
                // the selected color cannot be unchecked
                if (selectedIndex == itemLength) {
                    circleCheckBox.setCheckedAndColored(true);
                    return;
                }
                // The selection moves only when the box became checked and a listener is set;
                // otherwise selectedIndex keeps the old position.
                if (itemListener != null && b) {
                    itemListener.onItemClick(e, circleCheckBox);
                    selectedIndex = itemLength;
                    refreshTitle();
                }
            }
        });
    }

    /**
     * Unchecks the box at the old selectedIndex through the RecyclerView. If the holder is missing
     * (null) or of another type, the error is logged rather than thrown.
     */
    private void clearSelection() {
        if (recyclerView == null) return;
        try {
            CheckBoxViewHolder selectedViewHolder = (CheckBoxViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);
            selectedViewHolder.checkBox.setChecked(false);
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    /**
     * Reapplies colors to the holder at adapter position 0, which is the only header here, after
     * the selection changes. Failures are logged in the same way.
     */
    private void refreshTitle() {
        if (recyclerView == null) return;
        try {
            TitleViewHolder selectedViewHolder = (TitleViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
            selectedViewHolder.applyColors();
        } catch (Throwable e) {
            Logger.logError(e);
        }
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
        list.add(new SectionHeader(TextHelper.getString(com.lorsalin.notewidget.R.string.colors_title_text), buildColorItems()));
        sections = CollectionUtils.isEmpty(list) ? new ArrayList<SectionHeader>() : list;
        notifyDataSetChanged();
    }

    /**
     * Each scheme becomes one item whose text is its id as a string and whose value is the scheme
     * itself, which bindCheckBox reads for the colors. If no id matches the style's color id,
     * selectedIndex keeps its prior value.
     */
    private List<ActionItem> buildColorItems() {
        List<ActionItem> list = new ArrayList<>();
        int size = 0;
        int colorId = Style.getInstance().getColorId();
        List<ColorScheme> schemes = ColorScheme.loadAll();
        for (int i = 0; i < schemes.size(); i++) {
            ColorScheme scheme = schemes.get(i);
            size = scheme.getId();
            String colorName = String.valueOf(size);
            boolean enabled = colorId == size;
            if (enabled) {
                // shifted by one for the section header
                selectedIndex = i + 1;
            }
            ActionItem<ColorScheme> item = new ActionItem<>(String.valueOf(size), enabled, false, Font.getInstance().checkIcon, colorName, null);
            item.setValue(scheme);
            list.add(item);
        }
        return list;
    }
}
