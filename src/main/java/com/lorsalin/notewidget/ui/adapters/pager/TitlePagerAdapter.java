/*
 * Pages the title editor with one fragment per TitleTab constant, in declaration order. The
 * fragments for the pages and the page titles are both looked up through TitleTab.values() by
 * position.
 */
package com.lorsalin.notewidget.ui.adapters.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorsalin.notewidget.ui.fragment.title.TitleDesignFragment;
import com.lorsalin.notewidget.ui.fragment.title.TitleFontFragment;
import com.lorsalin.notewidget.ui.fragment.title.TitleOptionsFragment;
import com.lorsalin.notewidget.ui.fragment.title.TitleSettingsFragment;

public class TitlePagerAdapter extends FragmentPagerAdapter {
   public TitlePagerAdapter(FragmentManager fm) {
      super(fm);
   }

   /**
    * A new fragment is created for each call. The position must be less than the number of
    * TitleTab constants, or values() throws.
    */
   @Override
   public Fragment getItem(int position) {
      Fragment fragment = null;

      TitleTab tab = TitleTab.values()[position];
      switch (tab) {
         case SETTINGS:
            fragment = new TitleSettingsFragment();
            break;

         case FONT:
            fragment = new TitleFontFragment();
            break;

         case DESIGN:
            fragment = new TitleDesignFragment();
            break;

         case OPTIONS:
            fragment = new TitleOptionsFragment();
            break;

         default:
            break;
      }

      return fragment;
   }

   /**
    * The page count follows TitleTab, so a new constant needs a matching case in getItem(), or its page
    * gets no fragment.
    */
   @Override
   public int getCount() {
      return TitleTab.values().length;
   }

   /**
    * The page title is the tab's resolved string.
    */
   public CharSequence getPageTitle(int position) {
      return TitleTab.values()[position].getName();
   }
}
