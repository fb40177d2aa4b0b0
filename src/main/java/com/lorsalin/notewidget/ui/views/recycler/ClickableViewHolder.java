/*
 * Registers click and long-click listeners on the item view once, in the constructor, and forwards
 * both events with the holder's adapter position to a ClickCallback that can be set or swapped
 * later.
 */
package com.lorsalin.notewidget.ui.views.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClickableViewHolder extends RecyclerView.ViewHolder {

    private ClickCallback clickCallback;

    public ClickableViewHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or laid out, and it is passed through unchanged.
                    clickCallback.onItemClick(itemView, getAdapterPosition());

                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onItemLongClick(itemView, getAdapterPosition());
                }
                // Returning true consumes the long press even with no callback, so no ordinary
                // click follows it.
                return true;
            }
        });
    }

    public interface ClickCallback {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
