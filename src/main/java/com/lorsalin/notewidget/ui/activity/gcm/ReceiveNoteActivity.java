package com.lorsalin.notewidget.ui.activity.gcm;

import android.os.Bundle;

import com.jalnelin.chat.model.PushMessage;
import com.jalnelin.chat.push.NoteSyncActions;
import com.jalnelin.chat.push.NoteSyncHandler;
import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.backend.ContactUpdateTask;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.ui.activity.BaseActivity;

/**
 * Offers a note that a contact shared (the push under the "Message" extra): yes saves the note
 * and answers ACCEPT_NOTE, no answers REJECT_NOTE.
 */
public class ReceiveNoteActivity extends BaseActivity {

    private PushMessage message;

    @Override
    protected void handleExtras(Bundle bundle) {
        super.handleExtras(bundle);
        if (bundle != null) {
            message = PushMessage.fromJson(bundle.getString("Message"));
            showConfirmDialog(message.buildTitle(), message.getNoteText(), "RECEIVE_NOTE_DIALOG").show();
        }
    }

    @Override
    public void onPositive(String tag, Object object) {
        super.onPositive(tag, object);
        NoteSyncActions.acceptNoteWithListener(message.expNote, message.sender, new NoteSyncHandler.NoteListener() {
            @Override
            public void onNoteChanged(Note note) {
                ContactUpdateTask.create(message.sender.members, note);
            }
        });
        finish();
    }

    @Override
    public void onNegative(String tag, Object object) {
        super.onNegative(tag, object);
        PushSender.rejectNote(message.expNote, message.sender);
        finish();
    }
}
