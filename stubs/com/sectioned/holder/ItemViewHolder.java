package com.sectioned.holder;

import android.view.View;

/**
 * Stand-in for an unpublished sectioned list library: holder of a section item card.
 */
public class ItemViewHolder extends CardViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
