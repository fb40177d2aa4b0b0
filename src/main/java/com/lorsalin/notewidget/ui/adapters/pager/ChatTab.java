/*
 * Lists the tabs of the chat pager, each with a string resource and an icon glyph taken from the
 * Font singleton. getTitle() puts the icon in front of the name and styles the result through
 * TextHelper.
 */
package com.lorsalin.notewidget.ui.adapters.pager;

import android.text.SpannableString;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

import java.util.ArrayList;
import java.util.List;

public enum ChatTab {

   CHAT(R.string.chat_item, Font.getInstance().chatIcon),
   CONTACTS(R.string.contacts_item, Font.getInstance().contactsIcon),

   /**
    * ALL has no string resource and no icon, and neither list factory returns it.
    */
   ALL(0, null);
   
   /**
    * Each constant reads the icon font names from Font when the enum is initialised.
    */
   private final String[] BUY_ICONS = Font.getInstance().getIconFonts();

   int    stringRes;
   String icon;

   ChatTab(int stringRes, String icon) {
      this.stringRes = stringRes;
      this.icon = icon;
   }

   /**
    * Both factories return a new list holding CHAT then CONTACTS; that order becomes the page
    * order in ListPagerAdapter.
    */
   public static List<ChatTab> allItems() {
      List<ChatTab> items = new ArrayList<>();
      items.add(CHAT);
      items.add(CONTACTS);
      return items;
   }

   public static List<ChatTab> chatItems() {
      List<ChatTab> items = new ArrayList<>();
      items.add(CHAT);
      items.add(CONTACTS);
      return items;
   }

   public String getName() {
      return TextHelper.getString(stringRes);
   }

   /**
    * The title is the icon, a space, then the name, passed to TextHelper with a scale of 1.3 and
    * the icon font names.
    */
   public SpannableString getTitle() {
      String name = TextHelper.getString(stringRes);
      SpannableString text = new SpannableString(icon + " " + name);
      TextHelper.applyTypefaceAndScale(text, 1.3f, BUY_ICONS);
      return text;
   }
}
