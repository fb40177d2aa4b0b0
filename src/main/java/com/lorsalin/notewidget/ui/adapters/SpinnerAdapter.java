/*
 * Shows a fixed string array as spinner rows. Each row is a single text line in the shared
 * StyledBaseAdapter colors, with the gravity given at construction.
 */
package com.lorsalin.notewidget.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.Logger;

public class SpinnerAdapter extends StyledBaseAdapter {
    private Context context;
    private int gravity;
    private String[] items;

    public SpinnerAdapter(Context context, String[] items, int gravity) {
        this.context = context;
        this.items = items;
        this.gravity = gravity;
    }

    public int getCount() {
        return this.items.length;
    }

    public Object getItem(int position) {
        // Returns no object; only the position identifies a row.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        // A new row is inflated and its holder is stored as the view's tag. Recycled rows reuse
        // that holder, so the holder's setup runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.spinner_item, parent, false);
            holder = new SpinnerViewHolder(convertView, this.gravity);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        // A failing lookup, such as a position outside the array, is reported, and the row is
        // returned still showing its previous text.
        try {
            holder.textView.setText(this.items[position]);
        } catch (Exception e) {
            Logger.reportError("items: " + this.items.toString() + " length: " + this.items.length, e);
        }
        return convertView;
    }

    private static class SpinnerViewHolder {
        public TextView textView;

        SpinnerViewHolder(View view, int gravity) {
            textView = view.findViewById(R.id.text);
            // These colors are the static fields, which the superclass constructor has already
            // filled from the current Style.
            textView.setTextColor(StyledBaseAdapter.textColor);
            textView.setTextSize(20.0F);
            view.setBackgroundColor(StyledBaseAdapter.backgroundColor);
            textView.setGravity(gravity);
        }
    }
}
