/*
 * Acts on push actions received from another device, described by a PushMessage.Sender. All
 * methods except syncItem first store the sender as a contact through saveRecord, then hand the
 * note or item to ItemSyncHandler or NoteSyncHandler. The three note-accepting methods that take
 * no callback reply to the sender's own token with a DetailDto of the note's id and title. Every
 * method except saveRecord and saveAndHandleComment dereferences sender.device, so they need a
 * non-null sender.
 */
package com.jalnelin.chat.push;

import com.jalnelin.chat.model.PushAction;
import com.jalnelin.chat.model.PushMessage;
import com.lorsalin.notewidget.model.dto.CommentDto;
import com.lorsalin.notewidget.model.dto.DetailDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.NoteRepository;

import java.util.HashSet;
import java.util.Set;

public class NoteSyncActions {

    public static void syncItem(Item item, PushMessage.Sender sender) {
        // Passes the item to the handler's deleteItem with the sender's digit id, and records no
        // contact.
        new ItemSyncHandler().deleteItem(item, sender.device.digitId());
    }

    public static void saveRecord(PushMessage.Sender sender) {
        // A null sender is skipped, so saveAndHandleComment still stores the comment when no
        // sender is known.
        if (sender != null) {
            NoteRepository.getInstance().saveContact(
                    sender.device,
                    sender.imageUrl,
                    sender.phoneNumber,
                    sender.alias);
        }
    }

    public static void saveAndHandleComment(CommentDto dto,
            PushMessage.Sender sender,
            CommentResultHandler.CommentResultListener listener) {
        saveRecord(sender);
        new CommentResultHandler(dto, listener);
    }

    public static void acceptNote(NoteDto dto, PushMessage.Sender sender) {
        saveRecord(sender);
        // Calls the handler's unshareNote on the received note and then replies with ACCEPT_NOTE.
        new NoteSyncHandler().unshareNote(dto);
        Set<String> recipients = new HashSet<>();
        // The reply set holds only this sender's token, so no other participant is told.
        recipients.add(sender.device.gcmToken());
        PushSender.sendMessage(
                new DetailDto(dto.uniqueId, dto.title),
                PushAction.ACCEPT_NOTE,
                recipients);
    }

    public static void acceptNoteWithCallback(NoteDto dto, PushMessage.Sender sender,
            ItemSyncHandler.ItemListener listener) {
        saveRecord(sender);
        ItemSyncHandler handler = new ItemSyncHandler();
        // The listener is set before saveReceivedItem runs, so it is in place for whatever that
        // call reports. This variant sends no reply.
        handler.setListener(listener);
        handler.saveReceivedItem(dto, sender.device.digitId());
    }

    public static void acceptNoteWithListener(NoteDto dto,
            PushMessage.Sender sender,
            NoteSyncHandler.NoteListener listener) {
        saveRecord(sender);
        NoteSyncHandler handler = new NoteSyncHandler();
        handler.setListener(listener);
        // New notes go through receiveNewNote, while acceptNoteChanges uses receiveChangedNote and
        // replies with ACCEPT_NOTE_CHANGES instead of ACCEPT_NOTE.
        handler.receiveNewNote(dto, sender.device.digitId());
        Set<String> recipients = new HashSet<>();
        recipients.add(sender.device.gcmToken());
        PushSender.sendMessage(
                new DetailDto(dto.uniqueId, dto.title),
                PushAction.ACCEPT_NOTE,
                recipients);
    }

    public static void restoreItem(Item item, PushMessage.Sender sender) {
        saveRecord(sender);
        new ItemSyncHandler().restoreItem(item, sender.device.digitId());
    }

    public static void acceptNoteChanges(NoteDto dto,
            PushMessage.Sender sender, NoteSyncHandler.NoteListener listener) {
        saveRecord(sender);
        NoteSyncHandler handler = new NoteSyncHandler();
        handler.setListener(listener);
        handler.receiveChangedNote(dto, sender.device.digitId());
        Set<String> recipients = new HashSet<>();
        recipients.add(sender.device.gcmToken());
        PushSender.sendMessage(
                new DetailDto(dto.uniqueId, dto.title),
                PushAction.ACCEPT_NOTE_CHANGES,
                recipients);
    }
}
