/*
 * Stores a received comment through the note repository in its constructor, then looks up the
 * comment's note and hands both to the listener.
 */
package com.jalnelin.chat.push;

import com.lorsalin.notewidget.model.dto.CommentDto;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;

public class CommentResultHandler {

    public CommentResultHandler(CommentDto commentDto, CommentResultListener listener) {
        Comment comment = NoteRepository.getInstance().addComment(commentDto);
        // A null result from addComment skips both the lookup and the listener, while a null
        // listener still lets the store and the lookup run.
        if (comment != null) {
            Note note = NoteRepository.getInstance().findNoteByUniqueId(comment.noteUniqueId);
            if (listener != null) {
                listener.onCommentFound(comment, note);
            }
        }
    }

    public interface CommentResultListener {

        void onCommentFound(Comment comment, Note note);
    }
}
