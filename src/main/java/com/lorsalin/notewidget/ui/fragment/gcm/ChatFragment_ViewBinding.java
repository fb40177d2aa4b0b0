/*
 * Fills ChatFragment's eight bound view fields with the views found by id in the given layout,
 * following ButterKnife's binding pattern. Each lookup fails when its id is missing or the view
 * has the wrong type. unbind clears the fields and the stored target, so a second unbind throws.
 */
package com.lorsalin.notewidget.ui.fragment.gcm;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.RecyclerViewFastScroller;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing or the view
    // has another type.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.sendMessageLayout = Utils.findRequiredViewAsType(source, R.id.send_message_layout, "field 'sendMessageLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_listview, "field 'recyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
    target.chatTextview = Utils.findRequiredViewAsType(source, R.id.chat_description_textview, "field 'chatTextview'", TextView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", SquareButton.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.send_comment_edittext, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // The stored target doubles as the bound flag; once it is null, a repeated unbind is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.topLayout = null;
    target.sendMessageLayout = null;
    target.recyclerView = null;
    target.fastScroller = null;
    target.chatTextview = null;
    target.sendButton = null;
    target.editText = null;
  }
}
