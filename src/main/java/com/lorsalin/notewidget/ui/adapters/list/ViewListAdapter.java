/*
 * Exposes a fixed list of Views as adapter rows, handing back the stored View itself instead of
 * inflating or recycling one. A null entry is filled on first display by newView() and stored, so
 * it is built only once.
 */
package com.lorsalin.notewidget.ui.adapters.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter to wrap Views into an adapter
 */
public class ViewListAdapter extends BaseAdapter {
   private List<View> views = null;

   public ViewListAdapter(List<View> views) {
      this.views = views;
   }

   /**
    * Reached only from getView() when a slot holds null. A subclass must override it if it passes
    * null entries; otherwise the base version throws.
    */
   protected View newView(int position, ViewGroup parent) {
      throw new RuntimeException("You must override newView()!");
   }

   public boolean areAllItemsEnabled() {
      return false;
   }

   public int getCount() {
      return views.size();
   }

   public Object getItem(int position) {
      return views.get(position);
   }

   public long getItemId(int position) {
      return position;
   }

   /**
    * Each position is its own view type, so the ListView never offers one wrapped View as
    * convertView for another row.
    */
   @Override
   public int getItemViewType(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View result = views.get(position);
      if (result == null) {
         result = newView(position, parent);
         views.set(position, result);
      }
      return result;
   }

   @Override
   public int getViewTypeCount() {
      // Raised to at least 1 because an empty list would otherwise report 0 view types.
      return Math.max(1, getCount());
   }

   public boolean isEnabled(int position) {
      return false;
   }
}
