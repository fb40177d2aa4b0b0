/*
 * Fills the shared view fields of a BaseChatCell from its inflated layout and clears them on
 * unbind. The comment and event cell bindings extend it and call its constructor and unbind, so
 * the shared fields are handled in one place.
 */
package com.lorsalin.notewidget.ui.views.gcm.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

public class BaseChatCell_ViewBinding implements Unbinder {
  /**
   * Kept separate from any subclass binding's own target field, so this class's unbind check works
   * on its own.
   */
  private BaseChatCell target;

  public BaseChatCell_ViewBinding(BaseChatCell target, View source) {
    this.target = target;

    // Missing ids or wrong view classes throw an IllegalStateException naming the field.
    target.headerTextview = Utils.findRequiredViewAsType(source, R.id.header_textview, "field 'headerTextview'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.comment_cardview, "field 'cardView'", CardView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.comment_message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'date'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.comment_username, "field 'userName'", TextView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'messageLayout'", LinearLayout.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.comment_cell_buttons_layout, "field 'buttonsLayout'", RelativeLayout.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_comment_button, "field 'deleteButton'", CircleCheckBox.class);
    // Only the restore checkbox is optional: a missing id leaves the field null, which
    // BaseChatCell checks before use.
    target.restoreCheckbox = Utils.findOptionalViewAsType(source, R.id.restore_checkbox, "field 'restoreCheckbox'", NoteCheckBox.class);
  }

  @Override
  public void unbind() {
    BaseChatCell target = this.target;
    // A repeated unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextview = null;
    target.cardView = null;
    target.message = null;
    target.date = null;
    target.userName = null;
    target.messageLayout = null;
    target.buttonsLayout = null;
    target.deleteButton = null;
    // Cleared like the rest even when the view was never found.
    target.restoreCheckbox = null;
  }
}
