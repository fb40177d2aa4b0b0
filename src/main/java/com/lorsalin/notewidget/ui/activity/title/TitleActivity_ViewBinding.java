/*
 * Fills the view fields of a TitleActivity from its inflated layout and empties them again,
 * through ButterKnife's Unbinder contract. The constructor needs the layout to exist already.
 * unbind may be called only once per binding, and each field it clears is one that the constructor
 * set.
 */
package com.lorsalin.notewidget.ui.activity.title;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.CustomTabLayout;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.TitleView;

public class TitleActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it is set to null during unbinding so that a
   * second call can be detected.
   */
  private TitleActivity target;

  public TitleActivity_ViewBinding(TitleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, so the activity never receives a null or mistyped field here.
    target.editText = Utils.findRequiredViewAsType(source, R.id.etText, "field 'editText'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
    target.titleCardView = Utils.findRequiredViewAsType(source, R.id.title_card_view, "field 'titleCardView'", CardView.class);
    // The field named infoButton is taken from the license_button id.
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.license_button, "field 'infoButton'", SquareButton.class);
    target.helpButton = Utils.findRequiredViewAsType(source, R.id.help_button, "field 'helpButton'", SquareButton.class);
    target.archiveButton = Utils.findRequiredViewAsType(source, R.id.archive_button, "field 'archiveButton'", SquareButton.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", SquareButton.class);
    target.chatButton = Utils.findRequiredViewAsType(source, R.id.chat_button, "field 'chatButton'", SquareButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.title_tabs, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.title_pager_container, "field 'viewPager'", ViewPager.class);
    // Only the background view is bound as a plain View, with no type check.
    target.backGroundView = Utils.findRequiredView(source, R.id.background_view, "field 'backGroundView'");
  }

  @Override
  public void unbind() {
    TitleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast with the exception above.
    this.target = null;

    target.editText = null;
    target.titleView = null;
    target.rootLayout = null;
    target.titleCardView = null;
    target.infoButton = null;
    target.helpButton = null;
    target.archiveButton = null;
    target.okButton = null;
    target.chatButton = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.backGroundView = null;
  }
}
