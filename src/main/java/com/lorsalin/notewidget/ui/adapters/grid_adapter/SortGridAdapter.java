/*
 * Shows the shared sort options as a single section of labels with selectable states under one
 * header. loadSortItems wraps the items from the application's sort settings in that section. Each
 * bound label writes the state the user picks back into the item's SortItem value and then passes
 * the item to itemListener. Only view types 1 (header) and 3 (sort label) are created.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.SortSettings;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.BaseViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.SectionHeader;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.SortCheckBoxViewHolder;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.TitleViewHolder;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.fenlavo.util.CollectionUtils;
import com.fenlavo.view.widget.CheckedLabel;
import com.fenlavo.view.widget.InfiniteCheckBox;

import java.util.ArrayList;
import java.util.List;

public class SortGridAdapter extends BaseGridAdapter {

    public SortGridAdapter() {
        // Items load during construction, so the adapter is populated before it is attached.
        loadSortItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        BaseViewHolder e = null;
        // view types: 1 is the section header, 3 is a sort item
        switch (p1) {

            case 1:
                View title = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.view_holder_title_header, parent, false);

                // The header is subclassed so that applyColors paints the title in the style's
                // background color. It runs once here, because bindTitle only sets the text.
                e = new TitleViewHolder(title) {
                    @Override
                    public void applyColors() {
                        title.setTextColor(Style.getInstance().getBackgroundColorOpaque());
                    }
                };
                ((TitleViewHolder) e).applyColors();
                break;

            case 3:

                View sort = LayoutInflater.from(parent.getContext()).inflate(com.lorsalin.notewidget.R.layout.view_holder_sort_checkbox, parent, false);
                e = new SortCheckBoxViewHolder(sort);
                ((SortCheckBoxViewHolder) e).applyColors();
                break;
        }
        return e;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder BaseViewHolder, int p2, int p3, int p4, int p5) {
        // The cast expects every child to be a sort row; headers go through onBindTitle.
        bindSortCheckBox((SortCheckBoxViewHolder) BaseViewHolder, p2, p3, p4, p5);
    }

    public void bindSortCheckBox(final SortCheckBoxViewHolder sortHolder, final int groupPosition, int childPosition, int groupLength, int itemLength) {
        final ActionItem e = getGroup(groupPosition).items.get(childPosition);
        final SortSettings.SortItem sortItem = (SortSettings.SortItem) e.getValue();
        // applySortOption takes the item's current SortItem, and setTitle is called on what it
        // returns, using the item's url.
        sortHolder.noteCheckBox.applySortOption(sortItem).setTitle(e.url);

        sortHolder.noteCheckBox.setOnCheckedChangeListener(new CheckedLabel.OnStateSelectedListener() {
            @Override
            public void onStateSelected(CheckedLabel infiniteCheckBox, InfiniteCheckBox.CheckState checkState) {
                // The chosen state's id is stored in the SortItem before the listener runs, so the
                // listener and later binds see the new value.
                sortItem.setValue(checkState.getId());
                if (itemListener != null) {
                    itemListener.onItemClick(e, infiniteCheckBox);
                }
            }
        });
    }

    public void bindTitle(TitleViewHolder BaseViewHolder, int p2) {
        SectionHeader groupItems = getGroup(p2);
        BaseViewHolder.title.setText(groupItems.title);
    }

    @Override
    public void onBindTitle(RecyclerView.ViewHolder BaseViewHolder, int p2) {
        bindTitle((TitleViewHolder) BaseViewHolder, p2);
    }

    /**
     * Called from the constructor. Calling it again re-reads the sort items and notifies the whole
     * data set.
     */
    public void loadSortItems() {
        List<SectionHeader> actions = new ArrayList<>();
        SectionHeader sectionItems = new SectionHeader(TextHelper.getString(com.lorsalin.notewidget.R.string.sort), AppServices.getInstance().sortSettings.getSortItems());
        actions.add(sectionItems);
        sections = CollectionUtils.isEmpty(actions) ? new ArrayList<SectionHeader>() : actions;
        notifyDataSetChanged();
    }
}
