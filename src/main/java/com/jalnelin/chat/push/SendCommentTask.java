/*
 * Sends one comment on a note. In the background it collects the note's recipients, stores the
 * comment through NoteRepository and converts it to a CommentDto. On the main thread it pushes a
 * non-null payload, asks the billing service to check its connection, then tells the listener
 * onSent or onFailed. setListener must be called before execute, as PushSender does, because the
 * listener is read only when the task finishes.
 */
package com.jalnelin.chat.push;

import android.os.AsyncTask;

import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.model.dto.CommentDto;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppServices;

import java.util.Set;

class SendCommentTask extends AsyncTask<Void, Void, CommentDto> {
    private Note note;
    private String content;
    private Set<String> recipients;
    private MessageSender sender = new MessageSender();
    private PushSender.SenderListener listener;
    /**
     * Set in the background and read in handleResult. Whether it is null decides success or
     * failure, whatever happens to the push.
     */
    private Comment comment;

    protected SendCommentTask(Note note, String content) {
        this.note = note;
        this.content = content;
    }

    protected CommentDto sendInBackground(Void... params) {
        recipients = NUser.getInstance().collectRecipients(note);
        comment = NoteRepository.getInstance().addComment(
                content,
                note.ensureUniqueId(),
                NUser.getInstance().getDeviceDigitId(),
                PushAction.SEND_COMMENT);
        return CommentDto.fromComment(comment);
    }

    public void setListener(PushSender.SenderListener listener) {
        this.listener = listener;
    }

    protected void handleResult(CommentDto payload) {
        super.onPostExecute(payload);
        // Recipients are passed on as collected, with no check for an empty set here.
        if (payload != null) {
            sender.sendComment(payload, PushAction.SEND_COMMENT, recipients);
        }
        // Runs on every completion, whether the comment was stored or not.
        AppServices.getInstance().billing.checkConnection(true);
        if (listener != null) {
            if (comment != null) {
                listener.onSent(comment);
            } else {
                listener.onFailed();
            }
        }
    }

    @Override
    protected CommentDto doInBackground(Void... params) {
        return sendInBackground(params);
    }

    @Override
    protected void onPostExecute(CommentDto payload) {
        handleResult(payload);
    }
}
