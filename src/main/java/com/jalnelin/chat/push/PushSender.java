/*
 * Static entry point for outgoing push traffic. Most public methods run only when isReady holds
 * and otherwise do nothing. deleteItem still fires its callback and sendComment reports onFailed,
 * so callers waiting on them get an answer. rejectNote and acceptItem are not checked directly:
 * they reach the check through sendMessage, so acceptItem stores the sender as a contact even when
 * no message goes out. The actual work is handed to ItemSyncer, NoteSyncer, SendCommentTask,
 * SendPendingTask or MessageSender.
 */
package com.jalnelin.chat.push;

import com.jalnelin.chat.model.PushAction;
import com.jalnelin.chat.model.PushMessage;
import com.lorsalin.notewidget.model.dto.DetailDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;

import java.util.HashSet;
import java.util.Set;

public class PushSender {

    public static void sendPendingMessages() {
        if (isReady()) {
            new SendPendingTask().execute();
        }
    }

    /**
     * A null sender does nothing. Otherwise the contact is saved first and the reply is addressed
     * only to that sender's token.
     */
    private static void saveAndSend(PushAction action, String uniqueId, PushMessage.Sender sender) {
        if (sender != null) {
            NoteSyncActions.saveRecord(sender);
            Set<String> recipients = new HashSet<>();
            recipients.add(sender.device.gcmToken());
            sendMessage(new DetailDto(uniqueId), action, recipients);
        }
    }

    public static void rejectNote(NoteDto note, PushMessage.Sender sender) {
        Set<String> recipients = new HashSet<>();
        // The sender must be non-null here, since there is no null check before its token is read.
        recipients.add(sender.device.gcmToken());
        sendMessage(new DetailDto(note.uniqueId, note.title), PushAction.REJECT_NOTE, recipients);
    }

    public static void sendMessage(DetailDto dto, PushAction action, Set<String> recipients) {
        if (isReady()) {
            new MessageSender().sendResponse(dto, action, recipients);
        }
    }

    public static void sendItem(Item item) {
        if (isReady()) {
            new ItemSyncer().sendItem(item);
        }
    }

    public static void deleteItem(Item item, SyncCallback callback) {
        if (isReady()) {
            new ItemSyncer().deleteItem(item, callback);
        } else {
            // Completes the callback even though nothing is synced, so the caller's follow-up
            // still runs.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public static void changeNote(Note note) {
        if (isReady()) {
            new NoteSyncer().changeNote(note);
        }
    }

    public static void sendComment(Note note, String content, SenderListener listener) {
        if (isReady()) {
            SendCommentTask task = new SendCommentTask(note, content);
            task.setListener(listener);
            task.execute();
        } else {
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    public static void sendNote(Note note, Set<String> recipients) {
        if (isReady()) {
            new NoteSyncer().sendNote(note, recipients);
        }
    }

    public static void syncNote(Note note, boolean withUsers) {
        if (isReady()) {
            // true sends the whole note as SYNC_USERS_NOTE, and false sends the minimal
            // NOT_SYNC_USERS_NOTE payload.
            if (withUsers) {
                new NoteSyncer().syncUsers(note);
            } else {
                new NoteSyncer().unsyncUsers(note);
            }
        }
    }

    public static void sendContactRequest(Set<String> recipients) {
        if (isReady()) {
            new MessageSender().sendContacts(PushAction.SEND_CONTACT, recipients);
        }
    }

    public static void acceptItem(NoteDto dto, PushMessage.Sender sender) {
        // The id sent back is the text of the first item, so dto.items must hold at least one
        // entry.
        String itemId = dto.items.get(0).itemText;
        saveAndSend(PushAction.ACCEPT_ITEM, itemId, sender);
    }

    public static void restoreItem(Item item) {
        if (isReady()) {
            new ItemSyncer().restoreItem(item);
        }
    }

    public static void joinNote(Note note, Set<String> recipients) {
        if (isReady()) {
            new NoteSyncer().joinNote(note, recipients);
        }
    }

    // Push sync needs a premium account and a registered user.
    private static boolean isReady() {
        return Payment.getInstance().isPremium() && NUser.getInstance().isRegistered();
    }

    /**
     * onSent gets the locally stored comment. onFailed means either that isReady was false or that
     * the repository returned no comment.
     */
    public interface SenderListener {
        void onSent(Comment comment);

        void onFailed();
    }
}
