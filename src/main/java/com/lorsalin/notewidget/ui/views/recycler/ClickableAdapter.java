/*
 * Base RecyclerView adapter that routes taps and long presses from its view holders to one
 * replaceable ItemClickListener. Subclasses pass each holder to bindClickListener, which installs
 * a callback that reads itemClickListener at click time. A listener set or changed later therefore
 * still gets events, and while it is null events are dropped.
 */
package com.lorsalin.notewidget.ui.views.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickableAdapter<T extends ClickableViewHolder> extends RecyclerView.Adapter<T> {
    protected ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * For callers that need a non-null listener that ignores every event.
     */
    public static class NoOpItemClickListener implements ItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }
    }


    public void setItemClickListener(ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Each call installs a new callback, replacing any callback the holder had before.
     */
    protected void bindClickListener(ClickableViewHolder holder) {
        holder.setClickCallback(new ClickableViewHolder.ClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, position);
                }
            }
        });
    }
}
