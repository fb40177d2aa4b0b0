/*
 * Base for pager adapters that create one StyledFragment per page through createFragment() and
 * remember the last instance made for each position. Pages are sized at 90% of the pager's width.
 */
package com.lorsalin.notewidget.ui.adapters.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorsalin.notewidget.ui.fragment.StyledFragment;

import java.util.WeakHashMap;

public abstract class CachedFragmentAdapter<F extends StyledFragment> extends FragmentPagerAdapter {
   /**
    * The map holds its keys weakly, so an entry may drop out once its Integer key is no longer
    * referenced elsewhere.
    */
   private WeakHashMap<Integer, F> fragments = new WeakHashMap<>();

   public CachedFragmentAdapter(FragmentManager fm) {
      super(fm);
   }

   /**
    * A fresh fragment is created and recorded on every call. The pager calls this only when it
    * needs a new fragment, so the map keeps the latest instance for each position.
    */
   @Override
   public Fragment getItem(int position) {
      F fragment = createFragment(position);
      fragments.put(position, fragment);
      return fragment;
   }

   @Override
   public float getPageWidth(int position) {
      // A value below 1 leaves part of the next page visible beside the current one.
      return 0.9f;
   }

   protected abstract F createFragment(int position);

   /**
    * Returns null for any position that has never been created or whose entry has been dropped.
    */
   public F getCachedFragment(int position) {
      return fragments.containsKey(position) ? fragments.get(position) : null;
   }
}
