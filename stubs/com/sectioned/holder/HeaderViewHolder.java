package com.sectioned.holder;

import android.view.View;

/**
 * Stand-in for an unpublished sectioned list library: holder of a section header card.
 */
public class HeaderViewHolder extends CardViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
