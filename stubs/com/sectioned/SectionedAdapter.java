package com.sectioned;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for an unpublished sectioned list library. Lays out groups, each a title followed by
 * its children; in a grid the titles take the whole row.
 */
public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder, VC extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getGroupCount();

    public abstract int getChildCount(int group);

    public abstract int getGroupViewType(int group);

    public abstract int getChildViewType(int group, int child, int position);

    public abstract void onBindTitle(VH holder, int group);

    public abstract void onBindViewHolder(VC holder, int group, int child, int viewType, int position);

    public void setGridLayoutManager(final GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return locate(position)[1] < 0 ? manager.getSpanCount() : 1;
            }
        });
    }

    // {group, child}; child is -1 for the group's title
    private int[] locate(int position) {
        int rest = position;
        for (int g = 0, n = getGroupCount(); g < n; g++) {
            int count = getChildCount(g);
            if (rest <= count) return new int[]{g, rest - 1};
            rest -= count + 1;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0, n = getGroupCount(); g < n; g++) count += getChildCount(g) + 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getGroupViewType(at[0]) : getChildViewType(at[0], at[1], position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindTitle((VH) holder, at[0]);
        } else {
            onBindViewHolder((VC) holder, at[0], at[1], holder.getItemViewType(), position);
        }
    }
}
