/*
 * Links ChatAdapter.CommentViewHolder's commentChatCell field to the comment_chat_cell view of the
 * row, failing if that view is missing or is not a CommentChatCell, and clears the field on
 * unbind.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.gcm.chat.CommentChatCell;

public class ChatAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.CommentViewHolder target;

  public ChatAdapter$CommentViewHolder_ViewBinding(ChatAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    target.commentChatCell = Utils.findRequiredViewAsType(source, R.id.comment_chat_cell, "field 'commentChatCell'", CommentChatCell.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.CommentViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentChatCell = null;
  }
}
