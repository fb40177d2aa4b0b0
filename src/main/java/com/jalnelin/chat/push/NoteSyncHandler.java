/*
 * Applies note-level changes received by push: unsharing a note, creating a note with its items
 * and alarms, and renaming one. Receiving a new or changed note runs the whole job in the
 * constructor of a small inner class. That constructor writes the database, adds a chat comment
 * for the note with the sender's digit id and the push action, and then tells the optional
 * listener. Creation and renaming run inside ActiveAndroid transactions and end with a widget
 * refresh request.
 */
package com.jalnelin.chat.push;

import com.activeandroid.ActiveAndroid;
import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.fenlavo.util.CollectionUtils;
import com.sdk.alarm.AlarmHelper;
import com.sdk.model.SDKAlarm;

import java.util.Date;
import java.util.List;

public class NoteSyncHandler {
    /**
     * Optional; notified after each new or changed note is received.
     */
    private NoteListener listener;

    public void setListener(NoteListener listener) {
        this.listener = listener;
    }

    /**
     * Clears this device's checked mark on the local note with the DTO's unique id. noteDto must
     * be non-null, and an unknown id is ignored.
     */
    public void unshareNote(NoteDto noteDto) {
        Note note = NoteRepository.getInstance().findNoteByUniqueId(noteDto.uniqueId);
        if (note != null) {
            long deviceDigitId = NUser.getInstance().getDeviceDigitId();
            note.setDigitChecked(deviceDigitId, false);
            NoteRepository.getInstance().normalizeNote(note);
        }
    }

    /**
     * All the work happens in NoteCreator's constructor, and the instance itself is not kept.
     */
    public void receiveNewNote(NoteDto noteDto, long senderDigitId) {
        new NoteCreator(noteDto, senderDigitId);
    }

    public void receiveChangedNote(NoteDto noteDto, long senderDigitId) {
        new NoteUpdater(noteDto, senderDigitId);
    }

    //region NoteCreator
    private class NoteCreator {
        public NoteCreator(NoteDto noteDto, long senderDigitId) {
            // The note is created first so its title and unique id can go into the SEND_NOTE
            // comment.
            Note note = createNote(noteDto, senderDigitId);

            String message = note.title;
            long uniqueId = note.getUniqueId();
            NoteRepository.getInstance().addComment(message,
                    uniqueId,
                    senderDigitId,
                    PushAction.SEND_NOTE);

            if (listener != null) {
                listener.onNoteChanged(note);
            }
        }

        public Note createNote(NoteDto noteDto, long senderDigitId) {
            Note note = null;
            long deviceDigitId = NUser.getInstance().getDeviceDigitId();
            // A note this device sent itself and already has is only marked checked again and
            // returned, with no items copied.
            if (deviceDigitId == senderDigitId) {
                //make checked a note
                Note existingNote = NoteRepository.getInstance().findNoteByUniqueId(noteDto.uniqueId);
                if (existingNote != null) {
                    existingNote.setDigitChecked(deviceDigitId, true);
                    NoteRepository.getInstance().normalizeNote(existingNote);
                    return existingNote;
                }
            }

            if (noteDto == null) {
                return note;
            }

            List<Note> notes = NoteRepository.getInstance().getAllNotes();
            // New notes go after the note returned by findLastNote: if its position is 4, the new
            // note gets 5. With no notes, or none found, the position is 1.
            int lastPosition = 1;
            if (notes != null && notes.size() > 0) {
                Note whiteNote = CollectionUtils.findLastNote(notes);
                if (whiteNote != null) {
                    lastPosition = whiteNote.position + 1;
                }
            }

            ActiveAndroid.beginTransaction();
            try {
                // The title is compared, ignoring case, with the localized trash title string.
                if (noteDto.title.equalsIgnoreCase(TextHelper.getString(R.string.trash_title))) {
                    // reuse the local trash note instead of creating a new one
                    note = CollectionUtils.findTrashNote(notes);
                } else {
                    note = new Note();
                    note.title = noteDto.title;
                    note.createDate = noteDto.createDate == null ? new Date() : noteDto.createDate;
                    note.position = lastPosition;
                    note.setUniqueId(noteDto.uniqueId);
                    // Marks the note as checked for the sender's digit id.
                    note.setDigitChecked(senderDigitId, true);
                    NoteRepository.getInstance().normalizeNote(note);
                }

                int position = 0;
                // Items keep the order of the DTO list, numbered from 0. position is declared
                // outside the loop because its final value, the item count, is used afterwards.
                for (; position < noteDto.items.size(); position++) {
                    ItemDto noteItem = noteDto.items.get(position);
                    Item item = new Item();
                    item.text = noteItem.itemText;
                    item.translate = noteItem.translate;
                    item.rating = noteItem.rating;
                    item.mark = noteItem.mark;
                    item.position = position;
                    item.note = note;
                    item.createDate = noteItem.createDate == null ? new Date() : noteItem.createDate;
                    item.modifiedDate = noteItem.modifiedDate;
                    item.setUniqueId(noteItem.uniqueId);
                    // An item with an alarm is saved first, so it exists before its alarm is
                    // looked up and linked to it. The alarm is then saved and handed to
                    // pinAndNotify.
                    if (noteItem.alarm != null) {
                        item.save();
                        Alarm alarm = NoteRepository.getInstance().getAlarmForItem(item);
                        if (alarm == null) {
                            alarm = new Alarm();
                        }
                        alarm.fromData(noteItem.alarm);
                        alarm.item = item;
                        alarm.save();
                        SDKAlarm sdkAlarm = alarm.toSdkAlarm();
                        AlarmHelper.getInstance().pinAndNotify(AppInitializer.getAppContext(), sdkAlarm);
                    } else {
                        item.save();
                    }
                }

                // With 3 items the loop leaves position at 3, so this call receives (3, note, 4,
                // true).
                NoteRepository.getInstance().fillItems(noteDto.items.size(), note, position + 1, true);
                // Re-reads every note and renumbers them 0, 1, 2 and so on in list order, so the
                // position chosen above is replaced by the note's index in that list.
                notes = NoteRepository.getInstance().getAllNotes();
                for (int i = 0; i < notes.size(); i++) {
                    Note temp1 = notes.get(i);
                    temp1.position = i;
                    NoteRepository.getInstance().normalizeNote(temp1);
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            // Runs only after the finally block has closed the transaction.
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
            return note;
        }
    }
    //endregion

    //region NoteUpdater
    private class NoteUpdater {
        public NoteUpdater(NoteDto noteDto, long senderDigitId) {
            // The comment uses the DTO's title and unique id, so it is recorded even when no local
            // note matches; in that case the listener is passed null.
            Note note = updateTitle(noteDto);

            String message = noteDto.title;
            long uniqueId = noteDto.uniqueId;
            NoteRepository.getInstance().addComment(message,
                    uniqueId,
                    senderDigitId,
                    PushAction.CHANGE_NOTE);
            if (listener != null) {
                listener.onNoteChanged(note);
            }
        }

        public Note updateTitle(NoteDto noteDto) {
            // The transaction is opened before the null check, so the early return must end it
            // too. Without setTransactionSuccessful, it commits nothing.
            ActiveAndroid.beginTransaction();
            Note note = null;
            if (noteDto == null) {
                ActiveAndroid.endTransaction();
                return note;
            }
            try {
                note = NoteRepository.getInstance().findNoteByUniqueId(noteDto.uniqueId);
                if (note != null) {
                    note.title = noteDto.title;
                    NoteRepository.getInstance().normalizeNote(note);
                }
                // Marked successful even when no note matched, since nothing was written in that
                // case.
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            // A rename only asks for ALL_WIDGETS, unlike the ALL_LISTS refresh after items or
            // notes are created.
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_WIDGETS);
            return note;
        }
    }
    //endregion

    //region Interfaces
    public interface NoteListener {
        /**
         * Receives the created, reused or renamed note; it can be null when a rename finds no
         * local note.
         */
        void onNoteChanged(Note note);
    }
    //endregion
}
