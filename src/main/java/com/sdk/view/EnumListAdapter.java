/*
 * Adapter for list-style widgets that shows the title of each FrequencyItem in an inflated
 * TextView, optionally with an override colour. The constructor keeps the list reference it
 * receives, and every lookup reads that list directly. The filter produces no results.
 */
package com.sdk.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenlavo.sdk.R;
import com.sdk.model.FrequencyItem;

import java.util.ArrayList;
import java.util.List;

public class EnumListAdapter<T extends FrequencyItem> extends BaseAdapter implements Filterable {
    private List<T> items = new ArrayList<>();
    /**
     * -1 means keep the layout's own colour, so opaque white, whose int value is -1, can never be
     * applied as an override.
     */
    private int textColor = -1;

    public EnumListAdapter(List<T> items, int textColor) {
        this.items = items;
        this.textColor = textColor;
    }

    public T getEntry(int index) {
        return this.items.get(index);
    }

    public List<T> getEntries() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int index) {
        return getEntry(index);
    }

    @Override
    public long getItemId(int index) {
        // IDs are just positions, so they change whenever the list order changes.
        return (long) index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            // The inflated layout's root must be a TextView, or the cast below fails; recycled
            // views skip inflation.
            itemView = ((LayoutInflater) parent.getContext().getSystemService("layout_inflater"))
                    .inflate(R.layout.sdk_item_enum, parent, false);
        }
        TextView textView = (TextView) itemView;
        textView.setText(getEntry(index).getTitle());
        int i = this.textColor;
        if (i != -1) {
            textView.setTextColor(i);
        }
        return itemView;
    }

    @Override
    public Filter getFilter() {
        // Filtering is not supported: no results are produced
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Returns null instead of results, and publishResults does nothing.
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }
}
