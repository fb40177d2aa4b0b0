/*
 * Holds the section list that the sectioned adapter reads through getGroupCount, getChildCount and
 * the view-type lookups, plus the listener, selection index, colors and host RecyclerView that
 * every subclass shares. Subclasses fill sections and then notify. Each SectionHeader supplies its
 * own viewType and each ActionItem child supplies its own, so a subclass's onCreateViewHolder
 * switches on those values.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder.SectionHeader;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.adapters.item.ItemClickListener;
import com.sectioned.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridAdapter<VH extends RecyclerView.ViewHolder,
        VC extends RecyclerView.ViewHolder> extends SectionedAdapter<VH, VC> {

    protected ItemClickListener itemListener;
    protected List<SectionHeader> sections = new ArrayList<>();
    // adapter position of the selected item; position 0 is the section header
    protected int selectedIndex = 0;

    /**
     * Both colors are read once from the Style singleton when the adapter is constructed. A later
     * style change is seen only after refreshColors re-reads them.
     */
    protected int primaryColor = Style.getInstance().getBackgroundColorOpaque();
    protected int secondaryColor = Style.getInstance().getElementsColorOpaque();
    /**
     * Stays null until setRecyclerView is called. Subclasses that look up holders by adapter
     * position return early while it is null.
     */
    protected RecyclerView recyclerView;

    @Override
    public int getChildViewType(int sector, int pos, int position) {
        return getChild(sector, pos).viewType;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildCount(int p1) {
        return sections.get(p1).items.size();
    }

    @Override
    public int getGroupViewType(int g) {
        return getGroup(g).viewType;
    }

    public SectionHeader getGroup(int g) {
        return sections.get(g);
    }

    public ActionItem getChild(int g, int c) {
        return getGroup(g).items.get(c);
    }

    /**
     * Both colors are re-read before notifyDataSetChanged() is called, so whatever it triggers already sees the
     * current style.
     */
    public void refreshColors() {
        primaryColor = Style.getInstance().getBackgroundColorOpaque();
        secondaryColor = Style.getInstance().getElementsColorOpaque();
        notifyDataSetChanged();
    }
}
