/*
 * Sends, deletes and restores a single item of a shared note. Each public method copies its item,
 * and for a delete its callback, into instance fields and starts an AsyncTask. In the background
 * the task collects the note's recipients, builds a NoteDto and records a comment through
 * NoteRepository. Back on the main thread it pushes the payload through MessageSender, but only
 * when there are recipients. The fields are overwritten on every call, so an instance can serve
 * only one operation at a time, and PushSender creates a new one for each call.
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

class ItemSyncer {

    /**
     * One sender is shared by all three tasks of this instance.
     */
    private MessageSender sender = new MessageSender();
    private Item item;
    /**
     * Only deleteItem sets this callback, and only DeleteItemTask reads it.
     */
    public SyncCallback callback;
    /**
     * Written in runInBackground and read in onResult. AsyncTask runs these in order, so the main
     * thread sees the set collected for the current item.
     */
    private Set<String> recipients;

    public void sendItem(Item item) {
        this.item = item;
        new SendItemTask().execute();
    }

    private class SendItemTask extends AsyncTask<Void, Void, NoteDto> {

        protected NoteDto runInBackground(Void... params) {
            recipients = NUser.getInstance().collectRecipients(item.note);
            NoteDto dto = toPayload(item);
            // Relies on the payload holding exactly one item, which toPayload adds only when the
            // item has a note and non-empty text.
            ItemDto itemDto = dto.items.get(0);
            NoteRepository.getInstance().addComment(
                    item.text,
                    item.note.getUniqueId(),
                    NUser.getInstance().getDeviceDigitId(),
                    itemDto,
                    PushAction.SEND_ITEM);
            return dto;
        }

        protected void onResult(NoteDto dto) {
            super.onPostExecute(dto);
            // The comment is recorded in the background whether or not anyone receives the push;
            // this check only decides whether a message goes out.
            if (recipients != null && !recipients.isEmpty()) {
                sender.sendNote(dto, PushAction.SEND_ITEM, recipients, item.note.getDigitIdsWithUser());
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

    public void deleteItem(Item item, SyncCallback callback) {
        this.item = item;
        this.callback = callback;
        new DeleteItemTask().execute();
    }

    private class DeleteItemTask extends AsyncTask<Void, Void, NoteDto> {

        protected NoteDto runInBackground(Void... params) {
            recipients = NUser.getInstance().collectRecipients(item.note);
            // Unlike send and restore, delete builds its payload with ItemDto.fromItemShort,
            // without a transaction. It records the comment without an ItemDto, so an item with
            // empty text still records its comment.
            NoteDto dto = buildItemPayload(item);
            NoteRepository.getInstance().addComment(
                    item.text,
                    item.note.getUniqueId(),
                    NUser.getInstance().getDeviceDigitId(),
                    PushAction.DELETE_ITEM);
            return dto;
        }

        /**
         * Returns an empty DTO when the item or its note is null. Otherwise it copies the note's
         * title, create date and id, and adds at most one short item entry.
         */
        public NoteDto buildItemPayload(Item item) {
            NoteDto dto = new NoteDto();
            if (item == null || item.note == null) {
                return dto;
            }
            Note note = item.note;
            dto.title = note.title;
            dto.createDate = note.createDate;
            dto.dirty = true;
            dto.uniqueId = note.ensureUniqueId();
            ArrayList<ItemDto> itemDtos = new ArrayList<>();
            if (item.text != null && !item.text.equalsIgnoreCase("")) {
                itemDtos.add(ItemDto.fromItemShort(item));
            }
            dto.items = itemDtos;
            return dto;
        }

        protected void onResult(NoteDto dto) {
            super.onPostExecute(dto);
            // The callback fires before the push is attempted and even when there are no
            // recipients, so completion means the local work is done, not that delivery happened.
            if (callback != null) {
                callback.onComplete();
            }
            if (recipients != null && !recipients.isEmpty()) {
                sender.sendNote(dto, PushAction.DELETE_ITEM, recipients, item.note.getDigitIdsWithUser());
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

    public void restoreItem(Item item) {
        this.item = item;
        new RestoreItemTask().execute();
    }

    private class RestoreItemTask extends AsyncTask<Void, Void, NoteDto> {

        protected NoteDto runInBackground(Void... params) {
            recipients = NUser.getInstance().collectRecipients(item.note);
            // Restore follows the send path exactly, except that the comment and the push carry
            // RESTORE_ITEM.
            NoteDto dto = toPayload(item);
            ItemDto itemDto = dto.items.get(0);
            NoteRepository.getInstance().addComment(
                    item.text,
                    item.note.getUniqueId(),
                    NUser.getInstance().getDeviceDigitId(),
                    itemDto,
                    PushAction.RESTORE_ITEM);
            return dto;
        }

        protected void onResult(NoteDto dto) {
            super.onPostExecute(dto);
            if (recipients != null && !recipients.isEmpty()) {
                sender.sendNote(dto, PushAction.RESTORE_ITEM, recipients, item.note.getDigitIdsWithUser());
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
     * Builds a payload of the note's metadata plus at most one full item entry. For example, an
     * item with text "milk" gives items of size one, while empty text gives an empty list.
     */
    public NoteDto toPayload(Item item) {
        NoteDto dto = new NoteDto();
        if (item == null || item.note == null) {
            return dto;
        }
        // The reads run inside an ActiveAndroid transaction. setTransactionSuccessful is reached
        // only when nothing throws, and the finally block ends the transaction either way.
        ActiveAndroid.beginTransaction();
        try {
            Note note = item.note;
            dto.title = note.title;
            dto.createDate = note.createDate;
            dto.dirty = true;
            dto.uniqueId = note.ensureUniqueId();
            ArrayList<ItemDto> itemDtos = new ArrayList<>();
            if (item.text != null && !item.text.equalsIgnoreCase("")) {
                itemDtos.add(ItemDto.fromItem(item));
            }
            dto.items = itemDtos;
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return dto;
    }
}
