package com.lorsalin.notewidget.ui.adapters.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.k;

import com.lorsalin.notewidget.ui.fragment.StyledFragment;

import java.util.WeakHashMap;

public abstract class CachedFragmentAdapter<F extends StyledFragment> extends k {
   private WeakHashMap<Integer, F> fragments = new WeakHashMap<>();

   public CachedFragmentAdapter(h fm) {
      super(fm);
   }

   /**
    * Every call creates a new fragment and replaces the cached one for that position.
    */
   @Override
   public Fragment a(int position) {
      F fragment = createFragment(position);
      fragments.put(position, fragment);
      return fragment;
   }

   @Override
   public float d(int position) {
      return 0.9f;
   }

   protected abstract F createFragment(int position);

   /**
    * Returns null for positions never created, or whose entry the weak map has dropped.
    */
   public F getCachedFragment(int position) {
      return fragments.containsKey(position) ? fragments.get(position) : null;
   }
}
