/*
 * Pushes note-level changes to other devices. Each public method starts its own AsyncTask, which
 * keeps the note and recipients in its own fields, so calls that overlap do not share state. In
 * the background a task builds a NoteDto and, for some actions, collects recipients. In
 * onPostExecute it sends through its own MessageSender only if the recipient set is non-empty.
 * Recipients come from the caller for send and join, from NUser.collectRecipients for change, and
 * from NUser.getOtherDevices for sync and unsync.
 */
package com.jalnelin.chat.push;

import android.os.AsyncTask;

import com.activeandroid.ActiveAndroid;
import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class NoteSyncer {

    /**
     * Sends the full note with all its items as SYNC_USERS_NOTE to the user's other devices.
     */
    public void syncUsers(Note note) {
        new SyncUsersTask(note).execute();
    }

    public void sendNote(Note note, Set<String> recipients) {
        new SendNoteTask(note, recipients).execute();
    }

    /**
     * Tells the user's other devices about the note with a minimal payload that carries only the
     * title and id.
     */
    public void unsyncUsers(Note note) {
        new NotSyncUsersTask(note).execute();
    }

    public void joinNote(Note note, Set<String> recipients) {
        // joinNote and changeNote drop a null note before starting a task. syncUsers, sendNote and
        // unsyncUsers pass it straight on.
        if (note != null) {
            new JoinNoteTask(note, recipients).execute();
        }
    }

    private class JoinNoteTask extends AsyncTask<Void, Void, NoteDto> {
        private Note note;
        private Set<String> recipients;
        private MessageSender sender = new MessageSender();

        public JoinNoteTask(Note note, Set<String> recipients) {
            this.note = note;
            this.recipients = recipients;
        }

        /**
         * A join sends only the note's metadata, with no items.
         */
        protected NoteDto runInBackground(Void... params) {
            NoteDto payload = new NoteDto();
            payload.title = note.title;
            payload.createDate = note.createDate;
            payload.dirty = true;
            payload.uniqueId = note.ensureUniqueId();
            return payload;
        }

        protected void onResult(NoteDto dto) {
            super.onPostExecute(dto);
            if (recipients != null && !recipients.isEmpty()) {
                // Goes out as JOIN_CONTACT to the recipients the caller passed in.
                sender.sendNote(dto, PushAction.JOIN_CONTACT, recipients, note.getDigitIdsWithUser());
            }
        }

        @Override
        protected NoteDto doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(NoteDto dto) {
            onResult(dto);
        }
    }

    public void changeNote(Note note) {
        if (note != null) {
            new ChangeNoteTask(note).execute();
        }
    }

    private class ChangeNoteTask extends AsyncTask<Void, Void, NoteDto> {
        private Note note;
        private Set<String> recipients;
        private MessageSender sender = new MessageSender();

        public ChangeNoteTask(Note note) {
            this.note = note;
        }

        protected NoteDto runInBackground(Void... params) {
            NoteDto payload = new NoteDto();
            payload.title = note.title;
            payload.createDate = note.createDate;
            payload.dirty = true;
            payload.uniqueId = note.ensureUniqueId();
            // Recipients are collected on the background thread together with the payload, and
            // read in onResult.
            recipients = NUser.getInstance().collectRecipients(note);
            return payload;
        }

        protected void onResult(NoteDto payload) {
            super.onPostExecute(payload);
            // Both the push and the CHANGE_NOTE comment depend on having recipients. The comment
            // is recorded on the main thread after the send is handed off, so a note with no
            // recipients records nothing.
            if (recipients != null && !recipients.isEmpty()) {
                sender.sendNote(payload, PushAction.CHANGE_NOTE, recipients, note.getDigitIdsWithUser());
                NoteRepository.getInstance().addComment(
                        payload.title,
                        payload.uniqueId,
                        NUser.getInstance().getDeviceDigitId(),
                        PushAction.CHANGE_NOTE);
            }
        }

        @Override
        protected NoteDto doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(NoteDto payload) {
            onResult(payload);
        }
    }

    private class SyncUsersTask extends AsyncTask<Void, Void, NoteDto> {
        private Note note;
        private Set<String> recipients;
        private MessageSender sender = new MessageSender();

        public SyncUsersTask(Note note) {
            this.note = note;
        }

        protected NoteDto runInBackground(Void... params) {
            recipients = NUser.getInstance().getOtherDevices();
            return buildPayload(note);
        }

        protected void onResult(NoteDto dto) {
            super.onPostExecute(dto);
            if (recipients != null && !recipients.isEmpty()) {
                sender.sendNote(dto, PushAction.SYNC_USERS_NOTE, recipients, note.getDigitIdsWithUser());
            }
        }

        @Override
        protected NoteDto doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(NoteDto dto) {
            onResult(dto);
        }
    }

    private class NotSyncUsersTask extends AsyncTask<Void, Void, NoteDto> {
        private Note note;
        private Set<String> recipients;
        private MessageSender sender = new MessageSender();

        public NotSyncUsersTask(Note note) {
            this.note = note;
        }

        protected NoteDto runInBackground(Void... params) {
            recipients = NUser.getInstance().getOtherDevices();
            NoteDto payload = new NoteDto();
            payload.title = note.title;
            // Uses getUniqueId rather than ensureUniqueId, and leaves out createDate, dirty and
            // items, unlike every other payload here.
            payload.uniqueId = note.getUniqueId();
            return payload;
        }

        protected void onResult(NoteDto dto) {
            super.onPostExecute(dto);
            if (recipients != null && !recipients.isEmpty()) {
                sender.sendNote(dto, PushAction.NOT_SYNC_USERS_NOTE, recipients, note.getDigitIdsWithUser());
            }
        }

        @Override
        protected NoteDto doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(NoteDto dto) {
            onResult(dto);
        }
    }

    private class SendNoteTask extends AsyncTask<Void, Void, NoteDto> {
        private Note note;
        private Set<String> recipients;
        private MessageSender sender = new MessageSender();

        public SendNoteTask(Note note, Set<String> recipients) {
            this.note = note;
            this.recipients = recipients;
        }

        /**
         * The caller's recipient set is used as given, and no recipients are collected.
         */
        protected NoteDto runInBackground(Void... params) {
            return buildPayload(note);
        }

        protected void onResult(NoteDto dto) {
            super.onPostExecute(dto);
            if (recipients != null && !recipients.isEmpty()) {
                sender.sendNote(dto, PushAction.SEND_NOTE, recipients, note.getDigitIdsWithUser());
            }
        }

        @Override
        protected NoteDto doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(NoteDto dto) {
            onResult(dto);
        }
    }

    /**
     * Builds the full payload: a null note gives an empty DTO. Otherwise it copies the metadata
     * and every item with non-empty text, all inside one ActiveAndroid transaction that is always
     * ended in finally.
     */
    private NoteDto buildPayload(Note note) {
        NoteDto payload = new NoteDto();
        if (note == null) {
            return payload;
        }
        ActiveAndroid.beginTransaction();
        try {
            payload.title = note.title;
            payload.createDate = note.createDate;
            payload.dirty = true;
            payload.uniqueId = note.ensureUniqueId();
            ArrayList<ItemDto> itemDtos = new ArrayList<>();
            List<Item> items = NoteRepository.getInstance().getItemsOfNote(note);
            // payload.items is assigned only when the repository returns at least one item. For
            // three items, one of them with empty text, it holds two ItemDtos. With no items the
            // field is left unset.
            if (items != null && items.size() != 0) {
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    if (item.text != null && !item.text.equalsIgnoreCase("")) {
                        itemDtos.add(ItemDto.fromItem(item));
                    }
                }
                payload.items = itemDtos;
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return payload;
    }
}
