/*
 * Declares the title editor's four tabs in page order, each with a string resource. getName() and
 * getTitle() resolve the same resource, so both return the same text.
 */
package com.lorsalin.notewidget.ui.adapters.pager;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

public enum TitleTab {
   SETTINGS(R.string.settings),
   FONT(R.string.font),
   DESIGN(R.string.design),
   OPTIONS(R.string.options);

   int stringRes;

   TitleTab(int stringRes) {
      this.stringRes = stringRes;
   }

   public String getName() {
      return TextHelper.getString(stringRes);
   }

   public String getTitle() {
      return TextHelper.getString(stringRes);
   }
}
