/*
 * Chat row holder for comment rows; ChatRecyclerAdapter builds it for view type 1, then reads
 * commentChatCell to color the cell and to bind each Comment.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.view.View;

import butterknife.Bind;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.gcm.chat.CommentChatCell;

public class ChatRecyclerAdapter$CommentViewHolder extends ChatViewHolder {

        @Bind(R.id.comment_chat_cell)
        public CommentChatCell commentChatCell;

        ChatRecyclerAdapter$CommentViewHolder(View view) {
            super(view);
        }
    }
