/*
 * Fills and clears the eventChatCell field of an event holder. bind finds the view with id
 * event_chat_cell in source, casts it and stores it, and unbind sets the field back to null.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.gcm.chat.EventChatCell;

public class ChatRecyclerAdapter$EventViewHolder$$ViewBinder<T extends ChatRecyclerAdapter$EventViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_chat_cell, "field 'eventChatCell'");
    target.eventChatCell = finder.castView(view, R.id.event_chat_cell, "field 'eventChatCell'");
  }

  @Override public void unbind(T target) {
    target.eventChatCell = null;
  }
}
