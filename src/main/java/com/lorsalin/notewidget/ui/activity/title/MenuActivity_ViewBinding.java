/*
 * Butter Knife binding for MenuActivity: the constructor looks up each @BindView id in the given
 * root view and assigns it to the matching field, and unbind clears them again. Every lookup is a
 * required one that fails when its id is missing from the layout, naming the quoted field in the
 * message.
 */
package com.lorsalin.notewidget.ui.activity.title;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.menu_card_view, "field 'cardView'", CardView.class);
    target.titleContainer = Utils.findRequiredView(source, R.id.menu_title_container, "field 'titleContainer'");
    target.listContainer = Utils.findRequiredView(source, R.id.menu_list_container, "field 'listContainer'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.mainLayout = Utils.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", SquareButton.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.listing_edit_text, "field 'editText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.menu_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and cleared before the fields are nulled, so a second unbind call hits
    // the null check and throws instead of clearing twice.
    MenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.titleContainer = null;
    target.listContainer = null;
    target.titleTextView = null;
    target.mainLayout = null;
    target.sendButton = null;
    target.editText = null;
    target.recyclerView = null;
  }
}
