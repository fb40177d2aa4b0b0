/*
 * Shows every WidgetStyle shape as a checkable preview card inside one section titled by the style
 * string, and tracks which card is selected. The constructor calls initAdapter, which builds the
 * items and marks the one matching the current Style shape. Bound cards get a listener that uses
 * clearSelection to uncheck the previous card and then reports the new choice through
 * itemListener. The sections, selectedIndex, recyclerView, itemListener and primaryColor fields
 * are inherited from BaseGridAdapter. selectedIndex holds an adapter position, which is one more
 * than the item's index in the section.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.data.WidgetStyle;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.BaseViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.SectionHeader;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.ShapeViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.TitleViewHolder;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.fenlavo.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ShapeGridAdapter extends BaseGridAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    public ShapeGridAdapter() {
        initAdapter();
    }

    /**
     * Unchecks the card at selectedIndex; its item is at index selectedIndex - 1. The enabled flag
     * is cleared before the holder lookup, so it stays cleared even if the card is off screen. In
     * that case the holder is null, and the failure is logged and ignored.
     */
    private void clearSelection() {
        if (recyclerView != null) {
            try {
                ActionItem temp = sections.get(0).items.get(selectedIndex - 1);
                temp.enabled = false;

                ShapeViewHolder holder = (ShapeViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                holder.cardCheckBox.setChecked(false);
            } catch (Throwable t) {
                Logger.logError(t);
            }
        }
    }

    /**
     * Creates one ActionItem per style. Its key and label are the style id as text, and its value
     * is the WidgetStyle that bindShapeViewHolder reads back.
     */
    private List<ActionItem> buildItems() {
        final List<ActionItem> items = new ArrayList<>();
        final List<WidgetStyle> shapes = WidgetStyle.listStyles();
        final int defAnimation = Style.getInstance().getShape().id;

        for(int i = 0, count = shapes.size(); i < count; i++) {
            final WidgetStyle item = shapes.get(i);
            final String name = String.valueOf(item.id);
            final boolean enabled = (defAnimation == item.id);

            // When a style matches, selectedIndex becomes the adapter position. For example, a
            // match at index 2 gives 3. If no style matches, selectedIndex keeps its old value.
            if (enabled) {
                selectedIndex = i + 1;
            }

            ActionItem actionItem = new ActionItem<>(String.valueOf(item.id), enabled,
                    false, Font.getInstance().primaryTypeface, name, null);
            actionItem.setValue(item);
            items.add(actionItem);
        }

        return items;
    }

    /**
     * View type 2 inflates a shape card and type 1 a section title. Any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // 1: section title, 2: shape item
        switch (viewType) {
            case 2:
                final View cv = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.gridview_shape_item, parent, false);
                holder = new ShapeViewHolder(cv);
                break;
            case 1:
                // Inflate title layout
                final View hv = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.view_holder_title_header, parent, false);
                holder = new TitleViewHolder(hv);
                break;
        }

        return holder;
    }

    /**
     * Casts every holder passed here to ShapeViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int type, int position) {
        bindShapeViewHolder((ShapeViewHolder) holder, groupPosition, childPosition, type, position);
    }

    public void bindShapeViewHolder(ShapeViewHolder holder, int groupPosition, int childPosition, int type, final int position) {
        final ActionItem item = sections.get(groupPosition).items.get(childPosition);
        final WidgetStyle value = (WidgetStyle) item.getValue();

        holder.cardCheckBox.setDefaultLabels(Font.getInstance().primaryTypeface, Font.getInstance().secondaryTypeface, value.name);
        // The old listener is removed before the checked state is restored, so a recycled card
        // does not fire a stale callback while it is rebound.
        holder.cardCheckBox.setNoteCheckBoxListener(null);
        holder.cardCheckBox.setCheckedAndColored(item.enabled);
        value.applyPreview(holder.shapeItemContainer, value.id, primaryColor);

        // Position is captured at bind time. Tapping the already selected card re-checks it,
        // because clearSelection has just unchecked it. Another card becomes selected only when it
        // is checked and a listener is set.
        holder.cardCheckBox.setNoteCheckBoxListener(new NoteCheckBox.OnNoteCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NoteCheckBox checkBox, boolean checked) {
                clearSelection();
                if (selectedIndex == position) {
                    item.enabled = true;
                    checkBox.setCheckedAndColored(true);
                } else if (itemListener != null && checked) {
                    item.enabled = true;
                    itemListener.onItemClick(item, checkBox.getCircleCheckBox());
                    selectedIndex = position;
                }
            }
        });
    }

    /**
     * Colors are applied before the text, and the title comes from the section at groupPosition.
     */
    public void bindTitleViewHolder(TitleViewHolder holder, int groupPosition) {
        holder.applyColors();
        holder.title.setText(getGroup(groupPosition).title);
    }

    @Override
    public void onBindTitle(RecyclerView.ViewHolder holder, int position) {
        bindTitleViewHolder((TitleViewHolder)holder, position);
    }

    /**
     * Wraps the built items in a single section. buildItems also sets selectedIndex here, and
     * notifyDataSetChanged redraws the grid with the new sections.
     */
    public void initAdapter() {
        List<SectionHeader> items = new ArrayList<>();
        items.add(new SectionHeader(TextHelper.getString(R.string.style), buildItems()));

        if (CollectionUtils.isEmpty(items)) {
            sections = new ArrayList<>();
        } else {
            sections = items;
        }
        notifyDataSetChanged();
    }
}
