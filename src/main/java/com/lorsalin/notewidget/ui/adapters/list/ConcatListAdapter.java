/*
 * Presents several ListAdapters as one list by placing their rows one after another. Each lookup
 * walks the enabled adapters in the order they were added, subtracting each child's count from the
 * position until the position falls inside one child. View types are offset per child so that the
 * types of different children never clash. Any change reported by a child is passed on to this
 * adapter's own observers. Plain Views can be added too; they are wrapped in a ViewListAdapter
 * first.
 */
package com.lorsalin.notewidget.ui.adapters.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A merge adapter that takes n number of inputs
 */
public class ConcatListAdapter extends BaseAdapter implements SectionIndexer {
   /**
    * The children in the order they were added; that order sets both the row order and the order
    * of the view-type ranges.
    */
   protected AdapterEntries entries = new AdapterEntries();

   protected List<ListAdapter> getAdapters() {
      return entries.getEnabledAdapters();
   }

   public void addView(View view) {
      addView(view, false);
   }

   public void addView(View view, boolean enabled) {
      List<View> views = new ArrayList<>(1);
      views.add(view);
      addViews(views, enabled);
   }

   /**
    * The observer is registered at the same time as the child is added, so the merged list
    * refreshes whenever any child reports a change.
    */
   public void addAdapter(ListAdapter adapter) {
      entries.addAdapter(adapter);
      adapter.registerDataSetObserver(new ParentDataObserver());
   }

   /**
    * The enabled flag only selects which wrapper is used. Rows from an EnabledViewListAdapter are
    * clickable; rows from a plain ViewListAdapter are not.
    */
   public void addViews(List<View> views, boolean enabled) {
      if (enabled) {
         addAdapter(new EnabledViewListAdapter(views));
      } else {
         addAdapter(new ViewListAdapter(views));
      }
   }

   /**
    * Returning false makes the ListView ask isEnabled() for each row, which is needed because
    * wrapped Views report themselves as disabled.
    */
   public boolean areAllItemsEnabled() {
      return false;
   }

   public int getCount() {
      int count = 0;
      for (ListAdapter adapter : getAdapters()) {
         count += adapter.getCount();
      }
      return count;
   }

   /**
    * For example, with children of 3 and 5 rows, position 4 skips the first child, becomes 1, and
    * is answered by the second child. A position past the total returns null.
    */
   public Object getItem(int position) {
      for (ListAdapter adapter : getAdapters()) {
         int size = adapter.getCount();
         if (position < size) {
            return adapter.getItem(position);
         }
         position -= size;
      }
      return null;
   }

   public long getItemId(int position) {
      for (ListAdapter adapter : getAdapters()) {
         int size = adapter.getCount();
         if (position < size) {
            return adapter.getItemId(position);
         }
         position -= size;
      }
      return -1;
   }

   /**
    * typeOffset is the sum of getViewTypeCount() over all earlier entries. For example, if the
    * first child has 2 types, then type 0 of the second child is reported as 2. This must stay in
    * step with getViewTypeCount(), which sums over the same entries.
    */
   public int getItemViewType(int position) {
      int typeOffset = 0;
      for (AdapterEntry entry : entries.getEntries()) {
         // disabled adapters hold no positions but still reserve their view types
         if (entry.enabled) {
            int size = entry.adapter.getCount();
            if (position < size) {
               return typeOffset + entry.adapter.getItemViewType(position);
            }
            position -= size;
         }
         typeOffset += entry.adapter.getViewTypeCount();
      }
      return -1;
   }

   /**
    * Sections are numbered across the children that are SectionIndexers. A section past the first
    * child's count is reduced by that count, and the search continues with pos advanced by that
    * child's rows. If the section is beyond every child, the method returns 0.
    */
   public int getPositionForSection(int section) {
      int pos = 0;
      List<ListAdapter> adapters = getAdapters();
      for (ListAdapter adapter : adapters) {
         if (adapter instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            Object[] sections = indexer.getSections();
            int numSections = 0;
            if (sections != null) {
               numSections = sections.length;
            }
            if (section < numSections) {
               return pos + indexer.getPositionForSection(section);
            } else if (sections != null) {
               section -= numSections;
            }
         }
         pos += adapter.getCount();
      }
      return 0;
   }

   /**
    * If the position lands in a child that is not a SectionIndexer, the method returns 0.
    * Otherwise it adds the section counts of the earlier indexing children.
    */
   public int getSectionForPosition(int position) {
      int section = 0;
      List<ListAdapter> adapters = getAdapters();
      for (ListAdapter adapter : adapters) {
         int size = adapter.getCount();
         if (position < size) {
            if (adapter instanceof SectionIndexer) {
               SectionIndexer indexer = (SectionIndexer) adapter;
               return section + indexer.getSectionForPosition(position);
            }
            return 0;
         }
         if (adapter instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            Object[] sections = indexer.getSections();
            if (sections != null) {
               section += sections.length;
            }
         }
         position -= size;
      }
      return 0;
   }

   public Object[] getSections() {
      ArrayList<Object> sections = new ArrayList<>();

      List<ListAdapter> adapters = getAdapters();
      for (ListAdapter adapter : adapters) {
         if (adapter instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            Object[] moreSections = indexer.getSections();
            if (moreSections != null) {
               Collections.addAll(sections, moreSections);
            }
         }
      }

      // When no child has any sections, an empty array is returned rather than null.
      if (sections.size() == 0) {
         return new String[0];
      }

      return sections.toArray(new Object[0]);
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      List<ListAdapter> adapters = getAdapters();
      for (ListAdapter adapter : adapters) {
         int size = adapter.getCount();
         if (position < size) {
            return adapter.getView(position, convertView, parent);
         }
         position -= size;
      }
      return null;
   }

   /**
    * Disabled entries are counted too, which keeps the ranges used by getItemViewType() intact.
    * With no children the sum is 0, and it is raised to 1.
    */
   public int getViewTypeCount() {
      int typeCount = 0;
      for (AdapterEntry entry : entries.getEntries()) {
         typeCount += entry.adapter.getViewTypeCount();
      }
      return Math.max(typeCount, 1); // Must be at least 1
   }

   public boolean isEnabled(int position) {
      List<ListAdapter> adapters = getAdapters();
      for (ListAdapter adapter : adapters) {
         int size = adapter.getCount();
         if (position < size) {
            return adapter.isEnabled(position);
         }
         position -= size;
      }
      return false;
   }

   /**
    * Pairs a child adapter with a flag that decides whether its rows are visible. addAdapter()
    * always creates an entry with the flag set to true.
    */
   private static class AdapterEntry {
      ListAdapter adapter;
      boolean     enabled = true;

      AdapterEntry(ListAdapter adapter, boolean enabled) {
         this.adapter = adapter;
         this.enabled = enabled;
      }
   }

   private static class AdapterEntries {
      protected ArrayList<AdapterEntry>  entries         = new ArrayList<>();
      protected ArrayList<ListAdapter>   enabledAdapters = null;

      List<AdapterEntry> getEntries() {
         return entries;
      }

      /**
       * Clearing the cache makes the next getEnabledAdapters() call rebuild the list so that it
       * includes the new child.
       */
      void addAdapter(ListAdapter adapter) {
         entries.add(new AdapterEntry(adapter, true));
         enabledAdapters = null;
      }

      /**
       * The cached list is built lazily and reused until addAdapter() runs again. Callers get the
       * cached list itself, not a copy.
       */
      List<ListAdapter> getEnabledAdapters() {
         if (enabledAdapters == null) {
            enabledAdapters = new ArrayList<>();
            for (AdapterEntry entry : entries) {
               if (entry.enabled) {
                  enabledAdapters.add(entry.adapter);
               }
            }
         }

         return enabledAdapters;
      }
   }
   
   /**
    * Forwards both change and invalidation from any child to this adapter, so a ListView watching
    * only this adapter still refreshes.
    */
   private class ParentDataObserver extends DataSetObserver {
      @Override
      public void onChanged() {
         ConcatListAdapter.this.notifyDataSetChanged();
      }

      @Override
      public void onInvalidated() {
         ConcatListAdapter.this.notifyDataSetInvalidated();
      }
   }

   /**
    * Same as ViewListAdapter, except that every wrapped View is reported as a clickable row.
    */
   private static class EnabledViewListAdapter extends ViewListAdapter {
      public EnabledViewListAdapter(List<View> views) {
         super(views);
      }

      public boolean areAllItemsEnabled() {
         return true;
      }

      public boolean isEnabled(int position) {
         return true;
      }
   }
}
