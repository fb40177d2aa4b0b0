/*
 * Shows the comments of one note as chat cells in a RecyclerView, reading them from a Cursor.
 * setNoteId stores the note, and loadComments swaps in a freshly queried cursor. Every position
 * lookup moves that one shared cursor and builds a Comment from the row. Plain comments and other
 * push events use separate layouts, each coloured once when its holder is created. Binding
 * compares each row with the one above to decide on a date header and avatar, attaches delete and
 * restore callbacks, and slides in rows beyond the furthest one already shown.
 */
package com.lorsalin.notewidget.ui.adapters.gcm;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.adapters.ItemViewHolder;
import com.lorsalin.notewidget.ui.views.RecyclerViewFastScroller;
import com.lorsalin.notewidget.ui.views.gcm.chat.BaseChatCell;
import com.lorsalin.notewidget.ui.views.gcm.chat.ChatCellCallback;
import com.lorsalin.notewidget.ui.views.gcm.chat.CommentChatCell;
import com.lorsalin.notewidget.ui.views.gcm.chat.EventChatCell;

public class ChatAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller.FastScrollAdapter {

    private long noteId;
    private Callback listener;
    private Cursor cursor;
    /**
     * Furthest position that has played the slide-in; starting at -1 lets row 0 animate.
     */
    private int lastAnimatedPosition = -1;

    public int textColor;
    public int backgroundColor;


    public ChatAdapter() {
        // Style colours are read once here and forced to full alpha (255) for every holder created
        // later.
        textColor = ViewHelper.withAlpha(Style.getInstance().getElementsColor(), 255);
        backgroundColor = ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), 255);
    }

    @Override
    public int getItemCount() {
        // No cursor exists until setNoteId runs, so the list starts empty.
        return cursor != null ? cursor.getCount() : 0;
    }
    @Override
    public int getItemViewType(int position) {
        Comment comment = getComment(position);
        PushAction action = comment.getPushAction();
        // A null push action and SEND_COMMENT both use the comment layout (type 1); any other
        // action uses the event layout (type 2).
        if (action != null) {

            switch (comment.getPushAction()) {
                case SEND_COMMENT:
                    return 1;
                default:
                    return 2;
            }
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View chatCommentLayout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_comment_layout, parent, false);
                CommentViewHolder commentViewHolder = new CommentViewHolder(chatCommentLayout);
                commentViewHolder.onRangeChanged(textColor, backgroundColor);
                return commentViewHolder;
            case 2:
                View chatLayout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_event_layout, parent, false);
                EventViewHolder eventViewHolder = new EventViewHolder(chatLayout);
                eventViewHolder.onRangeChanged(textColor, backgroundColor);
                return eventViewHolder;
        }
        return null;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
		// Each call runs a fresh query for the new note.
		loadComments();
    }

    private void bindCell(BaseChatCell cell, int position) {
        Comment comment = getComment(position);
        long deviceId = NUser.getInstance().getDeviceDigitId();

        // A comment is drawn as the user's own when its digitId matches this device's id.
        boolean own = deviceId == comment.digitId;

        String date = comment.getDateText();
        boolean showDate = true;
        boolean showAvatar = true;

        Comment prev;
        // Row 0 always shows its date header and avatar. A later row shows the header only when
        // its date text differs from the previous row's, ignoring case. It hides the avatar only
        // when the date matches and the previous row is a SEND_COMMENT from the same digitId, so
        // in two same-day comments in a row from one sender, the second gets neither.
        if (position > 0 && position < getItemCount()) {
            prev = getComment(position - 1);
            date = comment.getDateText();
            showDate = !date.equalsIgnoreCase(prev.getDateText());
            if (!showDate && prev.getPushAction() == PushAction.SEND_COMMENT) {
                showAvatar = comment.digitId != prev.digitId;
            }
        }

        cell.setHeader(showDate, date);
        cell.bindComment(comment, own, showAvatar);
        final int position1 = position;
        cell.setCallback(new ChatCellCallback() {
            @Override
            public void onDelete() {
                // Deletes from the repository, announces removal at the bound position, then
                // reloads the cursor, which also calls notifyDataSetChanged.
                NoteRepository.getInstance().deleteComment(comment);
                ChatAdapter.this.notifyItemRemoved(position1);
                ChatAdapter.this.loadComments();

            }

            @Override
            public void onRestore() {
                // Writes the comment's expItem back into this note and requests an ALL_LISTS
                // update from MyProvider.
                NoteRepository.getInstance().updateItem(comment.expItem, noteId);
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
            }
        });


    }

    private void loadComments() {
        Cursor oldCursor = cursor;
        cursor = Comment.queryByNote(noteId);
        // The adapter is notified of the new cursor before the old one is closed.
        notifyDataSetChanged();
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseChatCell cell = null;
        switch (holder.getItemViewType()) {
            case 1:
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                cell = commentViewHolder.commentChatCell;
                break;
            case 2:
                EventViewHolder eventViewHolder = (EventViewHolder) holder;
                cell = eventViewHolder.eventChatCell;
                break;
        }
        bindCell(cell, position);
        animateItem(cell, position);

    }

    private void animateItem(View viewToAnimate, int position) {
        // Only rows past the furthest animated one slide in: after rows 0 to 5 appear, rebinding
        // row 3 plays nothing, while row 6 animates and becomes the new mark.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(AppInitializer.getAppContext(), android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastAnimatedPosition = position;
        }

    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return getComment(position).getId();
    }

    public Comment getComment(int position) {
        // Moves the one shared cursor, so each Comment is built right away, before another lookup
        // repositions it.
        cursor.moveToPosition(position);
        return Comment.fromCursor(cursor);
    }

    @Override
    public String getSectionName(int position) {
        // The fast scroller labels its position with the comment's date and time text.
        return getComment(position).getDateTimeText();
    }

    @Override
    public void onTouchAction(int position) {
    }

    public interface Callback {
    }

    public static class CommentViewHolder extends ItemViewHolder {
        @BindView(R.id.comment_chat_cell)
        public CommentChatCell commentChatCell;

        CommentViewHolder(View view) {
            super(view);
        }

        @Override
        public void onRangeChanged(int textColor, int backgroundColor) {
            commentChatCell.setColors(textColor, backgroundColor);
        }
    }

    public static class EventViewHolder extends ItemViewHolder {
        @BindView(R.id.event_chat_cell)
        public EventChatCell eventChatCell;

        EventViewHolder(View view) {
            super(view);
        }

        @Override
        public void onRangeChanged(int textColor, int backgroundColor) {
            eventChatCell.setColors(textColor, backgroundColor);
        }
    }


}
