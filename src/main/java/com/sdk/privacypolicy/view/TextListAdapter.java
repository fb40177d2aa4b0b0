/*
 * Shows a plain numbered list of strings in a RecyclerView; setItems replaces the whole list and
 * refreshes every row.
 */
package com.sdk.privacypolicy.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlavo.res.R;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {

    private final List<String> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Unlike CircularTextAdapter, the count is the real size, so this list has an end.
        return items.size();
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(TextViewHolder holder, int position) {
        final String text = items.get(position);
        // Numbers start at 1: position 0 holding "Terms" shows as "1. Terms".
        holder.textView.setText((position + 1) + ". " + text);
    }

    public void setItems(List<String> elements) {
        // The caller's list is copied, so later changes to it do not reach the adapter; null or
        // empty input leaves the list empty.
        items.clear();
        if (elements != null && !elements.isEmpty()) {
            items.addAll(elements);
        }
        // Refreshes all rows even when nothing changed, because no diff is computed.
        notifyDataSetChanged();
    }

    public TextViewHolder createHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.sdk_item_pp, parent, false);
        return new TextViewHolder(view);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.pp_item_text_view);
        }
    }
}
