/*
 * Chat row holder for event rows; ChatRecyclerAdapter builds it for view type 2 and reads
 * eventChatCell to color the cell and bind each Comment.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.view.View;

import butterknife.Bind;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.gcm.chat.EventChatCell;

public class ChatRecyclerAdapter$EventViewHolder extends ChatViewHolder {

        @Bind(R.id.event_chat_cell)
        public EventChatCell eventChatCell;

        ChatRecyclerAdapter$EventViewHolder(View view) {
            super(view);
        }
    }
