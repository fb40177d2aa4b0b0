/*
 * Callback that receives the clicked ActionItem together with the View that was clicked.
 */
package com.lorsalin.notewidget.ui.adapters.item;

import android.view.View;

public interface ItemClickListener<T> {
   void onItemClick(ActionItem<T> item, View v);
}
