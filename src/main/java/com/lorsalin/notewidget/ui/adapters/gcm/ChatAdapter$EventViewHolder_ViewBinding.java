/*
 * Links ChatAdapter.EventViewHolder's eventChatCell field to the event_chat_cell view of the row,
 * failing if that view is missing or is not an EventChatCell, and clears the field on unbind.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.gcm.chat.EventChatCell;

public class ChatAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.EventViewHolder target;

  public ChatAdapter$EventViewHolder_ViewBinding(ChatAdapter.EventViewHolder target,
      View source) {
    this.target = target;

    target.eventChatCell = Utils.findRequiredViewAsType(source, R.id.event_chat_cell, "field 'eventChatCell'", EventChatCell.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.EventViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventChatCell = null;
  }
}
