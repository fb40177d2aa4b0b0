package com.lorsalin.notewidget.ui.adapters.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.k;

import com.lorsalin.notewidget.ui.fragment.title.TitleDesignFragment;
import com.lorsalin.notewidget.ui.fragment.title.TitleFontFragment;
import com.lorsalin.notewidget.ui.fragment.title.TitleOptionsFragment;
import com.lorsalin.notewidget.ui.fragment.title.TitleSettingsFragment;

public class TitlePagerAdapter extends k {
   public TitlePagerAdapter(h fm) {
      super(fm);
   }

   /**
    * The page index selects a TitleTab by declaration order. A position outside values() throws.
    */
   @Override
   public Fragment a(int position) {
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
    * The page count follows TitleTab, so a new constant needs a matching case in a(), or its page
    * gets no fragment.
    */
   @Override
   public int b() {
      return TitleTab.values().length;
   }

   public CharSequence c(int position) {
      return TitleTab.values()[position].getName();
   }
}
