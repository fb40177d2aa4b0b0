/*
 * Holds the data for one row of an action list: display texts, a URL, an optional tag, enabled and
 * checked flags, a counter and a typed payload. Each constructor funnels into init(), which sets
 * every text field and the view type. The payload is never set by a constructor, so it stays null
 * until setValue() is called.
 */
package com.lorsalin.notewidget.ui.adapters.item;

public class ActionItem<T> extends com.table.model.TableItem {
   public String  tag;
   public String  title;
   public String  subtitle;
   public String  details;
   public String  hint;
   public String  actionLabel;
   public String  url;
   public boolean enabled;
   public boolean checked;
   public int     count;

   public T       value;

   /**
    * Of the five constructors, only the seven-argument one sets hint and actionLabel, and only the
    * ones taking a boolean checked set that flag; the others leave it false.
    */
   public ActionItem(String title, boolean enabled, String subtitle, String details, String url) {
      init(title, enabled, false, subtitle, details, null, null, url, null);
   }

   public ActionItem(String title, boolean enabled, String subtitle, String details, String url, String tag) {
      init(title, enabled, false, subtitle, details, null, null, url, tag);
   }

   public ActionItem(String title, boolean enabled, String subtitle, String details, String hint, String label, String url) {
      init(title, enabled, false, subtitle, details, hint, label, url, null);
   }

   public ActionItem(String title, boolean enabled, boolean checked, String subtitle, String details, String url) {
      init(title, enabled, checked, subtitle, details, null, null, url, null);
   }

   public ActionItem(String title, boolean enabled, boolean checked, String subtitle, String details, String url, String tag) {
      init(title, enabled, checked, subtitle, details, null, null, url, tag);
   }

   /**
    * Every constructor ends here, so each ActionItem gets viewType 2 whichever constructor built
    * it. Arguments are stored as given, null included, with no checks.
    */
   private void init(String title, boolean enabled, boolean checked, String subtitle, String details,
                     String hint, String label, String url, String tag) {
      this.title = title;
      this.enabled = enabled;
      this.checked = checked;
      this.subtitle = subtitle;
      this.details = details;
      this.hint = hint;
      this.actionLabel = label;
      this.url = url;
      this.tag = tag;

      viewType = 2;
   }

   public T getValue() {
      return value;
   }

   public void setValue(T value) {
      this.value = value;
   }
}
