/*
 * Fills and clears the commentChatCell field of a comment holder. bind finds the view with id
 * comment_chat_cell in source, casts it to the field's type and stores it, and unbind sets the
 * field back to null.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.gcm.chat.CommentChatCell;

public class ChatRecyclerAdapter$CommentViewHolder$$ViewBinder<T extends ChatRecyclerAdapter$CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_chat_cell, "field 'commentChatCell'");
    target.commentChatCell = finder.castView(view, R.id.comment_chat_cell, "field 'commentChatCell'");
  }

  @Override public void unbind(T target) {
    target.commentChatCell = null;
  }
}
