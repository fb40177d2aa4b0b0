/*
 * Supplies the chat pager's pages from a list of ChatTab values: the tab at each position decides
 * which fragment is created. Each created fragment is recorded under a weak reference keyed by
 * position, so other code can reach live tabs through getFragmentRefs() without keeping them
 * alive.
 */
package com.lorsalin.notewidget.ui.adapters.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorsalin.notewidget.ui.fragment.gcm.ChatFragment;
import com.lorsalin.notewidget.ui.fragment.gcm.ContactsFragment;
import com.lorsalin.notewidget.ui.fragment.gcm.TabFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ListPagerAdapter extends FragmentPagerAdapter {
   private List<ChatTab> items = new ArrayList<>();
   /**
    * The references are weak, so a lookup can yield null once the fragment has been collected.
    */
   private Hashtable<Integer, WeakReference<TabFragment>> fragmentRefs = new Hashtable<>();

   public ListPagerAdapter(FragmentManager fm) {
      super(fm);
   }

   /**
    * The position indexes the current items list. CHAT and CONTACTS each get a new fragment, and
    * any other tab leaves the fragment null, so a weak reference to null is stored. The cast
    * requires both fragment classes to be TabFragment subclasses.
    */
   @Override
   public Fragment getItem(int position) {
      Fragment fragment = null;

      ChatTab item = items.get(position);
      switch (item) {
         case CHAT:
            fragment = new ChatFragment();
            break;

         case CONTACTS:
            fragment = new ContactsFragment();
            break;

         default:
            break;
      }

      fragmentRefs.put(position, new WeakReference<TabFragment>((TabFragment)fragment));
      return fragment;
   }

   @Override
   public int getCount() {
      return items.size();
   }

   /**
    * Returns the live table, not a copy, so entries added later by getItem() are visible to the
    * caller.
    */
   public Hashtable<Integer, WeakReference<TabFragment>> getFragmentRefs() {
      return fragmentRefs;
   }

   /**
    * The caller's list is kept as given, not copied, so later changes to it show through getCount().
    */
   public void setItems(List<ChatTab> items) {
      this.items = items;
      // Notifying makes the pager read getCount() again and rebuild its pages for the new list.
      notifyDataSetChanged();
   }
}
