/*
 * Decides whether an incoming PushMessage should be acted on by looking up its note, and for item
 * actions its item, in the local repository. shouldNotify stores what it finds in the note and
 * item fields, which getNote and getItem return. One instance therefore serves one message, and
 * the getters only hold results after shouldNotify has run. Wherever the id is checked, the note
 * whose id is 1 is not accepted.
 */
package com.jalnelin.chat.gcmclient;

import com.jalnelin.chat.model.PushAction;
import com.jalnelin.chat.model.PushMessage;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.fenlavo.util.CollectionUtils;

public class NoteItemResolver {

    private Note note;
    private Item item;

    /**
     * Messages without a note or sender pass only for contact, comment, response and
     * acknowledgement actions. Messages with both pass when the sender's device is checked on the
     * stored note, or when they bring a new note. For example, SEND_NOTE for an unknown note
     * returns true, but for an already stored note it returns false.
     */
    public boolean shouldNotify(PushMessage pushMessage) {
        if(pushMessage == null ) {
            return false;

        } else if (pushMessage.expNote == null || pushMessage.sender == null) {
            if(pushMessage.action == PushAction.SEND_CONTACT) {
                return true;

            } else if (pushMessage.action == PushAction.SEND_COMMENT) {
                // A comment needs its note to be stored and not the id-1 note, and the sender's
                // device must be checked on that note.
                long noteId = pushMessage.expComment.noteUniqueId;
                note = NoteRepository.getInstance().findNoteByUniqueId(noteId);
                boolean registered = note != null && note.getId() != 1;
                return registered && pushMessage.sender != null
                        && note.isDigitChecked(pushMessage.sender.device.digitId());

            } else if (pushMessage.action == PushAction.REJECT_NOTE || pushMessage.action == PushAction.ACCEPT_NOTE) {
                long noteId = pushMessage.expResponse.noteUniqueId;
                note = NoteRepository.getInstance().findNoteByUniqueId(noteId);
                return note != null && note.getId() != 1;

            } else if(pushMessage.action == PushAction.ACCEPT_ITEM
                    || pushMessage.action == PushAction.ACCEPT_COMMENT
                    || pushMessage.action == PushAction.ACCEPT_NOTE_CHANGES) {
                return true;
            }

        } else {
            long noteId = pushMessage.expNote.uniqueId;
            long digitCode = pushMessage.sender.device.digitId();

            // The note found here is kept for getNote even when the method later returns false.
            note = NoteRepository.getInstance().findNoteByUniqueId(noteId);

            if (note == null
                    && (pushMessage.action == PushAction.SEND_NOTE
                    || pushMessage.action == PushAction.SYNC_USERS_NOTE)) {
                return true;

            } else if (note != null) {
                switch (pushMessage.action) {
                    case CHANGE_NOTE:
                        return note.isDigitChecked(digitCode);

                    case DELETE_ITEM:
                    case SEND_ITEM:
                        // Only the first item in the message is looked up, and only in trash. When
                        // it is found, the item's own note replaces the note found by id for the
                        // check.
                        if(CollectionUtils.isNotEmpty(pushMessage.expNote.items)) {
                            ItemDto itemDto = pushMessage.expNote.items.get(0);
                            item = NoteRepository.getInstance().getTrashItem(itemDto.uniqueId);
                        }

                        boolean result;
                        if(item != null) {
                            note = item.note;
                            result = note != null && note.getId() != 1 && note.isDigitChecked(digitCode);

                        } else {
                            result = note.isDigitChecked(digitCode);
                        }

                        return result;

                    case RESTORE_ITEM:
                        // A live item is accepted if the sender is checked on the note. An item
                        // found in neither place is accepted the same way. An item already in
                        // trash, or a message with no items, returns false.
                        if(CollectionUtils.isNotEmpty(pushMessage.expNote.items)) {
                            ItemDto itemDto = pushMessage.expNote.items.get(0);
                            item = NoteRepository.getInstance().getItemByUniqueId(itemDto.uniqueId);
                            if(item != null) {
                                return note != null && note.getId() != 1 && note.isDigitChecked(digitCode);

                            } else {
                                item = NoteRepository.getInstance().getTrashItem(itemDto.uniqueId);
                                if(item == null) {
                                    return note.isDigitChecked(digitCode);
                                }
                            }
                        }

                        return false;

                    case JOIN_CONTACT:
                    // These actions are accepted for any stored note without a device check.
                    case SYNC_USERS_NOTE:
                    case NOT_SYNC_USERS_NOTE:
                        return true;

                    case SEND_NOTE:
                        return false;
                }
            }
        }

        return false;
    }

    public Note getNote() {
        return note;
    }

    public Item getItem() {
        return item;
    }

}
