/*
 * ViewHolder base that binds annotated views with ButterKnife and forwards row clicks to an
 * optional listener.
 */
package com.lorsalin.notewidget.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onRangeChanged(int position, int size) {
    }

    public ItemViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks do nothing. The position may be
                // RecyclerView.NO_POSITION while a layout update is pending.
                if (clickListener != null) {
                    // The position is read at click time, not when the holder is bound.
                    clickListener.onItemClick(itemView, getAdapterPosition());
                }
            }
        });
    }
}
