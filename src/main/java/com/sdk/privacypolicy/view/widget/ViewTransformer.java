/*
 * Implementations restyle one child of the given parent based on its position, and
 * CircleRecyclerView calls them for each child on scroll and layout requests.
 */
package com.sdk.privacypolicy.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewTransformer {
    void transformItem(View item, RecyclerView parent);
}
