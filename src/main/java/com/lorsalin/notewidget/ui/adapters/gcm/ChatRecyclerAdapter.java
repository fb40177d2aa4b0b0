/*
 * Lists the comments of one note from a database cursor, showing each as a comment row or an event
 * row. setNoteId stores the note id and calls refreshComments, which closes any earlier cursor,
 * opens one for that note and passes its count to d. a(int) picks type 1 or 2, a(ViewGroup, int)
 * inflates and colors the matching cell, and a(fn, int) fills the cell and slides it in the first
 * time its position is reached.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.database.Cursor;
import android.support.v7.widget.ej;
import android.support.v7.widget.fn;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalnelin.chat.model.GcmResponseCode;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.tools.util.NoteBitmapFactory;
import com.lorsalin.notewidget.ui.views.PositionTextProvider;
import com.lorsalin.notewidget.ui.views.gcm.chat.BaseChatCell;

public class ChatRecyclerAdapter extends ej implements PositionTextProvider {

    /**
     * Furthest position already slid in; -1 means none, so position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    long noteId;

    private Cursor cursor;
    /**
     * These colors reach a cell only when a(ViewGroup, int) creates it, so changing these public
     * fields later affects new cells, not ones already made.
     */
    public int backgroundColor = NoteBitmapFactory.applyAlpha(Style.getInstance().getBackgroundColor(), 255);
    public int textColor = NoteBitmapFactory.applyAlpha(Style.getInstance().getTextColor(), 255);
    private ChatAdapterListener listener;

    @Override
    public fn a(ViewGroup viewGroup, int viewType) {

        ChatViewHolder viewHolder = null;
        BaseChatCell cell;
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_comment_layout, viewGroup, false);
                viewHolder = new ChatRecyclerAdapter$CommentViewHolder(v);
                cell = ((ChatRecyclerAdapter$CommentViewHolder) viewHolder).commentChatCell;
                cell.setColors(backgroundColor, textColor);
                break;
            case 2:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_event_layout, viewGroup, false);
                viewHolder = new ChatRecyclerAdapter$EventViewHolder(v);
                cell = ((ChatRecyclerAdapter$EventViewHolder) viewHolder).eventChatCell;
                cell.setColors(backgroundColor, textColor);
                break;
        }
        return viewHolder;
    }

    @Override
    public int a(int position) {
        Comment comment = getComment(position);
        int type = 1;
        // A null code or SEND_COMMENT keeps type 1, a comment row; any other code gives type 2, an
        // event row.
        if (comment.getCode() != null) {
            switch (comment.getCode()) {
                case SEND_COMMENT:
                    break;
                default:
                    type = 2;
                    break;
            }
        }
        return type;
    }

    @Override
    public int a() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public Comment getComment(int position) {
        // The Comment is built from the current row right away, because the next call for another
        // position moves this same cursor.
        cursor.moveToPosition(position);
        return Comment.fromCursor(cursor);
    }

    @Override
    public void a(fn viewHolder, int position) {
        BaseChatCell cell = null;
        switch (viewHolder.h()) {
            case 1:
                cell = ((ChatRecyclerAdapter$CommentViewHolder) viewHolder).commentChatCell;
                break;
            case 2:
                cell = ((ChatRecyclerAdapter$EventViewHolder) viewHolder).eventChatCell;
                break;
        }
        bindCell(cell, position);
        startSlideAnimation((View) cell, position);
    }

    private void startSlideAnimation(View view, int position) {
        // Only positions past the furthest one shown animate, so scrolling back does not replay
        // the slide: after binding 0 to 5, binding 3 again is skipped and binding 6 slides in.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(App.getContext(), android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    private void bindCell(BaseChatCell cell, int position) {
        Comment comment = getComment(position);

        boolean showName = true;
        boolean showUser = true;
        boolean isMine = NUser.getInstance().getId() == comment.userId;

        // Consecutive comments from the same user are grouped under one header
        if (position > 0 && position < a()){
            Comment prewComment = getComment(position - 1);
            // The name is hidden when the previous comment has the same user name ignoring case,
            // e.g. Ann after ann; position 0 has no previous row and always shows it.
            showName = !comment.getUserName().equalsIgnoreCase(prewComment.getUserName());
            // The user part is hidden only if the name is hidden, the previous row is a plain
            // SEND_COMMENT and both user ids match, so a row after an event shows it again.
            showUser = !(!showName && prewComment.getCode() == GcmResponseCode.SEND_COMMENT &&
                    comment.userId == prewComment.userId);
        }
        cell.showUserName(showName, comment.getUserName());

        cell.setComment(comment, isMine, showUser);
        cell.setCallback(new CommentCellCallback(this, comment, position));
    }

    @Override
    public long b(int position) {
        return getComment(position).getId();
    }

    @Override
    public String getTextAt(int position) {
        return getComment(position).getText();
    }

    @Override
    public void handlePosition(int fromPosition) {}

    public void setNoteId(long noteId) {
        this.noteId = noteId;
        refreshComments();
    }

    final void refreshComments(){
        if (cursor != null) {
            // The old cursor is closed before the new one replaces it, so only one cursor per
            // adapter stays open.
            cursor.close();
        }
        cursor = Comment.getCursorForNote(noteId);
        d(cursor.getCount());
    }

    public void setListener(ChatAdapterListener listener) {
        this.listener = listener;
    }
}
