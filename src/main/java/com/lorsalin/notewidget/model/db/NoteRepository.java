/*
 * Persists the app's notes, list items, contacts, alarms, comments and queued outgoing messages
 * through ActiveAndroid models, using one lazily created shared instance. The note stored under
 * row id 1 serves as the trash. Items moved there remember their previous note's id, title and
 * unique id so restoreItem can put them back, and several methods skip padding or inserting for
 * that row. Ordinary notes are kept padded with empty placeholder items up to NData's
 * itemsPerNote, so removing or moving a filled item usually leaves an empty one in its slot.
 * Multi-step writes run inside a begin/mark-successful/end transaction that logs any Throwable and
 * rolls the batch back, and a background task converts a legacy database.
 */
package com.lorsalin.notewidget.model.db;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.backendless.BackendlessUser;
import com.crashlytics.android.Crashlytics;
import com.jalnelin.chat.model.PushAction;
import com.jalnelin.chat.model.PushMessage;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.backend.UserInfo;
import com.lorsalin.notewidget.model.dto.AlarmDto;
import com.lorsalin.notewidget.model.dto.CommentDto;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.model.db.serializer.DeviceSet;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.transfer.NoteExporter;
import com.lorsalin.notewidget.ui.fragment.draggable.DraggableModel;
import com.fenlavo.util.CollectionUtils;
import com.sdk.alarm.AlarmHelper;
import com.sdk.model.SDKAlarm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoteRepository {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed repository.
     */
    private static volatile NoteRepository instance;

    /**
     * Double-checked locking: the unsynchronized read handles the common case, and the second read
     * inside the lock stops two threads that both saw null from each creating an instance. The
     * local copy keeps volatile reads to one on the fast path.
     */
    public static NoteRepository getInstance() {
        NoteRepository localInstance = instance;
        if (localInstance == null) {
            synchronized (NoteRepository.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NoteRepository();
                }
            }
        }
        return localInstance;
    }

    /**
     * Paired with handler: cleanupRunnable does nothing unless both are set, and clears both once
     * the callback has run.
     */
    private CleanupCallback cleanupCallback;
    private Handler handler;

    /**
     * Re-saves every note through normalizeNote inside one transaction. If any save throws, the
     * error is logged and setTransactionSuccessful is never reached, so endTransaction rolls back
     * all of them.
     */
    public void saveAllNotes() {
        List<Note> allNotes = getAllNotes();
        ActiveAndroid.beginTransaction();
        try {
            for (Note note : allNotes) {
                normalizeNote(note);
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    // INFO Начать миграцию данных в фоновом потоке...
    public void startBackgroundMigration() {
        // The task's onPreExecute creates the trash note on the calling thread before the
        // migration itself runs in the background.
        new MigrationTask().execute();
    }

    //region NOTE

    public Note getTrashNote() {
        // Row id 1 is the trash. If it is absent, a new note titled from trash_title is built at
        // position 0 and saved through normalizeNote.
        Note trashNote = Note.load(Note.class, 1L);
        if (trashNote == null) {
            trashNote = new Note();
            trashNote.setCreateDate(new Date());
            trashNote.setTitle(TextHelper.getString(R.string.trash_title));
            trashNote.setPosition(0);
            normalizeNote(trashNote);
        }
        return trashNote;
    }

    /**
     * Gives notes consecutive positions starting at 1 in list order, so three notes end up at 1, 2
     * and 3, leaving position 0 for the note getTrashNote places there. Null or empty input is
     * returned unchanged with no transaction opened.
     */
    public List<Note> reorderNotes(List<Note> notes) {
        if (notes != null && notes.size() > 0) {
            ActiveAndroid.beginTransaction();
            try {
                int position = 0;
                for (Note note : notes) {
                    note.setPosition(++position);
                    normalizeNote(note);
                }
                ActiveAndroid.setTransactionSuccessful();
            } catch (Throwable e) {
                Logger.logError(e);
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
        return notes;
    }

    /**
     * Removes in this order: comments keyed by the note's unique id, then every item whose Note
     * column holds the note's row id, then the note row. The item and note deletes run outside any
     * transaction opened here.
     */
    public void deleteNote(Note note) {
        if (note != null) {
            deleteCommentsOfNote(note.getUniqueId());
        }

        Delete delete = new Delete();
        // NData supplies the comparison suffix appended to each column name, and ActiveAndroid
        // binds the second argument into it; every query in this class uses the same pattern.
        delete.from(Item.class).where("Note" + NData.getInstance().equalsArg, note.getId()).execute();
        note.delete();
    }

    /**
     * Returns the first note whose title matches, or null for a null key or no match. Titles are
     * not unique, so with duplicates only one is returned.
     */
    public Note findNoteByTitle(String key) {
        if (key != null) {
            return new Select().from(Note.class)
                    .where("Title" + NData.getInstance().equalsArg, key)
                    .executeSingle();
        }
        return null;
    }

    /**
     * Looks up by the note's unique id, which is the key comments and synced items use, not the
     * database row id.
     */
    public Note findNoteByUniqueId(long noteUniqueId) {
        String field = "uniqueId" + NData.getInstance().equalsArg;
        return new Select().from(Note.class).where(field, noteUniqueId).executeSingle();
    }

    /**
     * A missing note, or one whose title is null, goes through placeNote. Callers therefore
     * receive a saved note with a set of empty items for that position rather than null.
     */
    public Note findNoteByPosition(int position) {
        Note note = new Select().from(Note.class)
                .where("Position" + NData.getInstance().equalsArg, position)
                .executeSingle();
        if (note == null || note.getTitle() == null) {
            note = placeNote(note, position);
        }
        return note;
    }

    /**
     * Sorted ascending by position, so a note at position 0, where getTrashNote puts the trash,
     * comes first; restoreItem relies on that when it drops index 0.
     */
    public List<Note> getAllNotes() {
        return new Select().from(Note.class)
                .orderBy("Position" + NData.getInstance().orderAsc)
                .execute();
    }

    public Note findNoteById(long noteId) {
        return Note.load(Note.class, noteId);
    }

    /**
     * Reuses the given note or makes one titled with the default name, stamps a fresh create date
     * and the position, and saves it. It then adds itemsPerNote empty items from position 0, so
     * calling it on a note that already has items adds a second set.
     */
    public Note placeNote(Note note, int position) {
        if (note == null) {
            note = new Note();
            note.setTitle(TextHelper.getString(R.string.defaul_title_name));
        }
        note.setCreateDate(new Date());
        note.setPosition(position);
        normalizeNote(note);
        createEmptyItems(note);
        return note;
    }

    //endregion

    //region ITEM

    public Item copyItem(Item srcItem, Note targetNote) {
        // Builds an unsaved copy under targetNote: text, translation, rating, mark, position and
        // modified date come from the source, while the create date is now. The caller must save
        // it.
        Item targetItem = new Item();
        targetItem.setText(srcItem.getText());
        targetItem.setTranslate(srcItem.getTranslate());
        targetItem.setRating(srcItem.getRating());
        targetItem.setMark(srcItem.getMark());
        targetItem.setPosition(srcItem.getPosition());
        targetItem.setCreateDate(new Date());
        targetItem.setModifiedDate(srcItem.getModifiedDate());
        // The result is discarded; the getter is called before the item is handed back, the same
        // way this class calls it before saves.
        targetItem.getUniqueId();
        targetItem.setNote(targetNote);

        return targetItem;
    }

    public Item getItemById(long id) {
        return Item.load(Item.class, id);
    }

    /**
     * Matches by the DTO's unique id across all notes. An existing item is overwritten and saved.
     * A new one is created only when the note with noteUniqueId exists; otherwise the DTO is
     * dropped without error.
     */
    public void updateItem(ItemDto itemDto, long noteUniqueId) {
        if (itemDto != null) {
            Note note = findNoteByUniqueId(noteUniqueId);
            Item item = findItemByUniqueId(itemDto.uniqueId);
            if (item != null) {
                item.updateFrom(itemDto);
                item.save();
                // Item lies in the trash: move it back to its note
                if (item.getNote().getId() == 1L) {
                    restoreItem(item);
                }
            } else if (note != null) {
                Item newItem = new Item();
                newItem.updateFrom(itemDto);
                newItem.setNote(note);
                newItem.save();
            }
        }
    }

    /**
     * Chooses the destination in this order: the note with the remembered row id, then a note with
     * the remembered title, else a new note recreated with that title and unique id. The
     * remembered fields are cleared only when an existing note is found; a recreated note leaves
     * them set on the item.
     */
    public void restoreItem(Item item) {
        ActiveAndroid.beginTransaction();
        try {
            Note parentNote = findNoteById(item.getLastNoteId());
            if (parentNote == null) {
                parentNote = findNoteByTitle(item.getLastNoteName());
            }
            if (parentNote != null) {
                item.setNote(parentNote);
                item.setLastNoteName(null);
                item.setLastNoteId(0L);
                item.setLastNoteUniqueId(0L);
            } else {
                parentNote = new Note();
                parentNote.setTitle(item.getLastNoteName());
                parentNote.setUniqueId(item.getLastNoteUniqueId());
                normalizeNote(parentNote);
                item.setNote(parentNote);
            }
            item.getUniqueId();
            item.save();
            // The parent now holds at least the restored item, so cnt is at least 1. Padding
            // starts at the position of the last item: with itemsPerNote of 5 and three items
            // whose last is at position 2, fillItems adds two empties at positions 2 and 3.
            List<Item> currentItems = getItemsOfNote(parentNote);
            int cnt = 1;
            int position = 1;
            if (currentItems != null && currentItems.size() > 0) {
                cnt = currentItems.size();
                position = CollectionUtils.last(currentItems).getPosition();
            }
            fillItems(cnt, parentNote, position, false);
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Runs after the transaction ends, even if it failed. Removing index 0 leaves out the
        // lowest-positioned note, and the others are renumbered from 1.
        List<Note> list = getAllNotes();
        list.remove(0);
        reorderNotes(list);
    }

    /**
     * Sets mark to 1 or 0 on every item with text in the note; empty placeholders keep their mark,
     * but all items are saved. getText must not return null here, since isEmpty is called on it
     * directly.
     */
    public void setItemsMark(Note note, boolean value) {
        if (note != null) {
            try {
                ActiveAndroid.beginTransaction();

                int mark = value ? 1 : 0;
                List<Item> items = getItemsOfNote(note);
                for (Item item : items) {
                    if (!item.getText().isEmpty()) {
                        item.setMark(mark);
                    }
                    item.getUniqueId();
                    item.save();
                }

                ActiveAndroid.setTransactionSuccessful();

            } catch (Throwable e) {
                Logger.logError(e);
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Items of a note in stored position order, unlike getItemsByNoteId, which applies the user's
     * sort settings.
     */
    public List<Item> getItemsOfNote(Note note) {
        return new Select()
                .from(Item.class)
                .where("Note" + NData.getInstance().equalsArg, note.getId())
                .orderBy("Position" + NData.getInstance().orderAsc)
                .execute();
    }

    /**
     * The note must have a row id: a null Long from an unsaved note throws NullPointerException
     * when unboxed.
     */
    public List<Item> getItemsByNote(Note note) {
        Long parentId = note.getId();
        long noteId = parentId;
        return getItemsByNoteId(noteId);
    }

    /**
     * Fetches without ordering and then orders in memory with sortItems, so the result follows the
     * current sort settings rather than stored positions.
     */
    public List<Item> getItemsByNoteId(long noteId) {
        List<Item> items = new Select()
                .from(Item.class)
                .where("Note" + NData.getInstance().equalsArg, noteId)
                .execute();

        sortItems(items);
        return items;
    }

    /**
     * Adds itemsPerNote empty items with rating 1 and no mark at positions 0 to itemsPerNote minus
     * 1, all in one transaction.
     */
    public void createEmptyItems(Note note) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < NData.getInstance().itemsPerNote; ++i) {
                Item item = new Item();
                item.setText("");
                item.setRating(1);
                item.setMark(0);
                item.setPosition(i);
                item.setNote(note);
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Writes each item's list index as its position, clears the swiped flag and saves it. After
     * the loop position equals the list size, so padding for a non-trash note starts right after
     * the last item: 3 items with itemsPerNote 5 get empties at positions 3 and 4. The parent is
     * taken from the first item only.
     */
    public void reorderItems(List<Item> itemList) {
        if (CollectionUtils.isNotEmpty(itemList)) {
            int position;
            for (position = 0; position < itemList.size(); ++position) {
                Item item = itemList.get(position);

                item.setPosition(position);
                item.setSwiped(false);

                item.save();
            }
            Item firstItem = CollectionUtils.first(itemList);
            if (firstItem != null) {
                Note parent = firstItem.getNote();
                if (parent != null && parent.getId() != 1L) {
                    fillItems(itemList.size(), parent, position, false);
                }
            }
        }
    }

    /**
     * Wraps deleteItem in its own transaction. When called inside an outer transaction, a failure
     * here is logged and also makes the enclosing transaction fail under SQLite's
     * nested-transaction rules.
     */
    public void removeItem(Item item) {
        ActiveAndroid.beginTransaction();
        try {
            deleteItem(item);
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * It removes nothing itself: for a non-trash note holding at most itemsPerNote items, it adds
     * an empty item at the given item's position. deleteItem calls it before deleting, so the
     * count still includes the item being deleted.
     */
    public void removeItemAt(Item item) {
        Note note = item.getNote();
        if (note != null && note.getId() != 1L) {
            int nCount = countItems(item.getNote());
            if (nCount <= NData.getInstance().itemsPerNote) {
                createItem(note, item.getPosition());
            }
        }
    }

    /**
     * The second condition excludes the trash, so the query returns nothing for row 1 and no item
     * is added; a note with no items also gets none.
     */
    public void insertEmptyItem(Note note) {
        List<Item> items = new Select()
                .from(Item.class)
                .where("Note" + NData.getInstance().equalsArg, note.getId())
                .and("Note" + NData.getInstance().notEqualsArg, 1L)
                .orderBy("Position" + NData.getInstance().orderAsc)
                .execute();

        int nItemCount = items.size();
        if (nItemCount > 0) {
            Item lastItem = CollectionUtils.last(items);
            String text = lastItem.getText();

            // Skips the insert when the note is at or above itemsPerNote and its last item is
            // empty, so a full note gets at most one trailing blank. Otherwise a blank goes one
            // position after the last item.
            if (nItemCount >= NData.getInstance().itemsPerNote && text.equalsIgnoreCase("")) {
                return;
            }
            createItem(note, lastItem.getPosition() + 1);
        }
    }

    /**
     * Creates itemsPerNote minus nCurrentItemSize empty items at consecutive positions from
     * startPosition, none when the note is already full. With itemsPerNote 10, 7 items and start
     * 8, it creates items at 8, 9 and 10, plus one more at 11 when insertEmptyItem is set.
     */
    public void fillItems(int nCurrentItemSize, Note parent, int startPosition, boolean insertEmptyItem) {
        int cnt = NData.getInstance().itemsPerNote - nCurrentItemSize;
        if (cnt > 0) {
            for (int i = 0; i < cnt; ++i) {
                createItem(parent, startPosition + i);
            }
        }

        if (insertEmptyItem) {
            // The extra item follows the last padded item, or the items when none was padded.
            createItem(parent, startPosition + Math.max(cnt, 0));
        }
    }

    /**
     * Emptying the trash deletes every item outright. For any other note, each item with text is
     * replaced by an empty placeholder at its old position, unmarked, tagged with its origin note
     * and moved into the trash, while blank items stay but lose their mark. Each item's alarm is
     * then cancelled and deleted.
     */
    public void moveItemsToTrash(Note note) {
        List<Item> currentItems = getItemsOfNote(note);
        Note trashNote = getTrashNote();
        ActiveAndroid.beginTransaction();
        try {
            for (Item item : currentItems) {
                // Comparing row ids detects that the trash is being emptied. The continue skips
                // the alarm step because deleteItem already removes the item's alarm.
                if (note.getId() == trashNote.getId()) {
                    removeItem(item);
                    continue;
                }
                if (!item.getText().equalsIgnoreCase("")) {
                    // The placeholder is created before the item is reassigned, so item.getNote
                    // still refers to the original note here and in the three origin fields that
                    // follow.
                    createItem(item.getNote(), item.getPosition());
                    item.setMark(0);
                    item.setLastNoteId(item.getNote().getId());
                    item.setLastNoteName(item.getNote().getTitle());
                    item.setLastNoteUniqueId(item.getNote().getUniqueId());
                    item.setNote(trashNote);
                } else if (item.getText().equalsIgnoreCase("") && item.getMark() == 1) {
                    item.setMark(0);
                }
                item.save();
                cancelAndDeleteAlarm(getAlarmForItem(item));
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Every marked item of the note is moved into the trash, with an empty placeholder created at
     * its old position and its origin recorded for restoreItem. Unmarked items are untouched and
     * alarms are left in place.
     */
    public void restoreMarkedItems(Note targetNote) {
        List<Item> currentItems = getItemsOfNote(targetNote);
        Note trashNote = getTrashNote();
        ActiveAndroid.beginTransaction();
        try {
            for (Item item : currentItems) {
                if (item.getMark() == 1) {
                    createItem(item.getNote(), item.getPosition());
                    item.setMark(0);
                    item.setLastNoteId(item.getNote().getId());
                    item.setLastNoteName(item.getNote().getTitle());
                    item.setLastNoteUniqueId(item.getNote().getUniqueId());
                    item.setNote(trashNote);
                    item.save();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Cancels and removes the item's alarm first, then lets removeItemAt leave a placeholder in
     * the slot, then deletes the row. The alarm lookup needs the item's id, so it must happen
     * before delete.
     */
    public void deleteItem(Item item) {
        Alarm alarm = getAlarmForItem(item);
        if (alarm != null) {
            cancelAndDeleteAlarm(alarm);
        }
        removeItemAt(item);
        item.delete();
    }

    //endregion

    //region CONTACT

    public List<Contact> getAllContacts() {
        return new Select().from(Contact.class)
                .execute();
    }

    public void deleteContact(Contact contact) {
        contact.delete();
    }

    /**
     * True when no stored contact has that device digit id.
     */
    public boolean isContactMissing(long deviceDigitId) {
        return findContactByDigitId(deviceDigitId) == null;
    }

    public Contact findContactByDigitId(long digit_id) {
        return new Select().from(Contact.class)
                .where("digit_id" + NData.getInstance().equalsArg, digit_id)
                .executeSingle();
    }

    /**
     * Picks a name in this order: the stored contact for a non-zero digit id, otherwise the
     * sender's alias. If that is empty, it looks up the sender's phone number and finally falls
     * back to the unknown_user string.
     */
    public String resolveDisplayName(PushMessage.Sender sender) {
        long digitId = sender.device.digitId();
        String displayName = sender.alias;
        if (digitId != 0) {
            Contact contact = findContactByDigitId(digitId);
            if (contact != null) {
                displayName = contact.getDisplayName();
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            displayName = Contact.findDisplayName(sender.phoneNumber);
            if (TextUtils.isEmpty(displayName)) {
                displayName = TextHelper.getString(R.string.unknown_user);
            }
        }
        return displayName;
    }

    /**
     * Only contacts for other users are collected, since saveContact returns null for the user's
     * own digit id. NUser is marked synced and saved after the transaction ends, even if an error
     * was logged and the contact writes were rolled back. Null or empty input returns an empty
     * list and touches nothing.
     */
    public List<Contact> importContacts(List<BackendlessUser> users) {
        List<Contact> addedContacts = new ArrayList<>();

        if (users != null && !users.isEmpty()) {

            ActiveAndroid.beginTransaction();
            try {

                for (BackendlessUser user : users) {
                    UserInfo userInfo = UserInfo.fromUser(user);

                    Contact contact = saveContact(userInfo.digitId, userInfo.devices, userInfo.imageUrl, userInfo.phoneNumber, userInfo.alias);
                    if (contact != null) {
                        addedContacts.add(contact);
                    }
                }

                ActiveAndroid.setTransactionSuccessful();

            } catch (Throwable e) {
                Logger.logError(e);
            } finally {
                ActiveAndroid.endTransaction();
            }

            NUser.getInstance().markSynced();
            NUser.getInstance().save();
        }

        return addedContacts;
    }

    /**
     * When the device belongs to the current user, the device, image URL and any non-empty alias
     * go to NUser and null is returned. Otherwise the matching contact is updated or created,
     * given the device and saved. NUser is saved in both branches.
     */
    public Contact saveContact(NDevice device, String imageUrl, String phoneNumber, String alias) {
        Contact contact = null;
        if (NUser.getInstance().getDeviceDigitId() == device.digitId()) {
            NUser.getInstance().addDevice(device);
            NUser.getInstance().setImageUrl(imageUrl);
            if (!TextUtils.isEmpty(alias)) {
                NUser.getInstance().setAlias(alias);
            }
        } else {
            contact = findOrCreateContact(device.digitId(),
                    imageUrl, phoneNumber, alias);
            contact.addDevice(device);
            contact.save();
        }

        NUser.getInstance().save();

        return contact;
    }

    /**
     * Same split as the NDevice overload, but for a set of devices, and the current user's alias
     * is filled in only when it is still empty. NUser is not saved here; importContacts saves it
     * after its loop.
     */
    public Contact saveContact(long digitId, DeviceSet deviceSet, String imageUrl, String phoneNumber, String alias) {
        if (NUser.getInstance().getDeviceDigitId() == digitId) {
            NUser.getInstance().addDevices(deviceSet);
            NUser.getInstance().setImageUrl(imageUrl);
            if (TextUtils.isEmpty(NUser.getInstance().getAlias()) && !TextUtils.isEmpty(alias)) {
                NUser.getInstance().setAlias(alias);
            }
        } else {
            Contact contact = findOrCreateContact(digitId,
                    imageUrl, phoneNumber, alias);
            contact.addDevices(deviceSet);
            contact.save();
            return contact;
        }

        return null;
    }

    /**
     * The phone number is stored only on a newly created contact, so an existing one keeps its
     * number. Username, alias and image URL are overwritten on every call, alias included even
     * when null. The contact is returned unsaved.
     */
    private Contact findOrCreateContact(long digitId, String imageUrl, String phoneNumber, String alias) {
        Contact contact = findContactByDigitId(digitId);
        if (contact == null) {
            contact = new Contact();
            contact.setDigitId(digitId);
            contact.setPhoneNumber(phoneNumber);
        }

        String fullName = Contact.findDisplayName(phoneNumber);
        contact.setUsername(fullName);
        contact.setAlias(alias);
        contact.setImageUrl(imageUrl);

        return contact;
    }

    public void deleteAllContacts() {
        new Delete().from(Contact.class).execute();
    }

    //endregion

    //region ALARM

    public List<Alarm> getAllAlarms() {
        return new Select().from(Alarm.class).execute();
    }

    public void deleteAlarmById(int id) {
        Alarm.delete(Alarm.class, id);
    }

    /**
     * Returns a saved alarm for the item with its schedule cleared, whether it existed or was just
     * created, because clearAlarm saves.
     */
    public Alarm getOrCreateAlarm(Item item) {
        Alarm alarm = getAlarmForItem(item);
        if (alarm == null) {
            alarm = new Alarm();
            alarm.setItem(item);
        }
        clearAlarm(alarm);
        return alarm;
    }

    public Alarm getAlarmForItem(Item item) {
        if (item != null && item.getId() != null) {
            return new Select().from(Alarm.class)
                    .where("Item" + NData.getInstance().equalsArg, item.getId())
                    .executeSingle();
        }
        return null;
    }

    /**
     * The alarm's database row id doubles as the id passed to AlarmHelper, so an alarm without an
     * item is skipped.
     */
    public void cancelAlarm(Alarm alarm) {
        if (alarm != null && alarm.getItem() != null) {
            int alarmId = alarm.getId().intValue();
            AlarmHelper.getInstance().cancelAlarm(AppInitializer.getAppContext(), alarmId);
        }
    }

    /**
     * Resets days, date, type, repeat time and repeat count to null or zero and saves; the item
     * link and fixed flag are kept.
     */
    public void clearAlarm(Alarm alarm) {
        if (alarm != null) {
            alarm.setDays((List<Boolean>) null);
            alarm.setAlarmDate(0L);
            alarm.setAlarmType(0);
            alarm.setRepeatTime(0L);
            alarm.setRepeatCount(0L);
            alarm.save();
        }
    }

    /**
     * The scheduled alarm is cancelled before the row is deleted, since cancelAlarm reads the row
     * id.
     */
    public void cancelAndDeleteAlarm(Alarm alarm) {
        if (alarm != null) {
            cancelAlarm(alarm);
            alarm.delete();
        }
    }

    /**
     * Creates the alarm for the item if missing, sets only the fixed flag and saves; nothing is
     * scheduled here.
     */
    public Alarm setAlarmEnabled(Item item, boolean fixed) {
        Alarm alarm = getAlarmForItem(item);
        if (alarm == null) {
            alarm = new Alarm();
            alarm.setItem(item);
        }
        alarm.setFixed(fixed);
        alarm.save();
        return alarm;
    }

    /**
     * Creates the alarm for the item if missing, copies the SDK alarm's settings into it and
     * saves; nothing is scheduled here.
     */
    public Alarm updateAlarm(Item item, SDKAlarm sdkAlarm) {
        Alarm alarm = getAlarmForItem(item);
        if (alarm == null) {
            alarm = new Alarm();
            alarm.setItem(item);
        }
        alarm.loadFromSdkAlarm(sdkAlarm);
        alarm.save();
        return alarm;
    }

    //endregion

    //region COMMENT

    public Comment addComment(String text, long noteUniqueId, long digitId, PushAction action) {
        // Each comment gets a freshly generated unique id and the current time; this overload
        // stores an empty ItemDto as the attached item.
        Comment comment = new Comment();
        comment.setUniqueId(TechUtil.generateUniqueId());
        comment.setText(text);
        comment.setNoteUniqueId(noteUniqueId);
        comment.setCreateDate(new Date());
        comment.setDigitId(digitId);
        comment.setExpItem(new ItemDto());
        comment.setPushAction(action);

        comment.save();

        return comment;
    }

    public Comment addComment(String text, long noteUniqueId, long digitId, ItemDto expItem, PushAction action) {
        Comment comment = new Comment();
        comment.setUniqueId(TechUtil.generateUniqueId());
        comment.setText(text);
        comment.setNoteUniqueId(noteUniqueId);
        comment.setCreateDate(new Date());
        comment.setDigitId(digitId);
        comment.setExpItem(expItem);
        comment.setPushAction(action);

        comment.save();

        return comment;
    }

    /**
     * Builds the comment from the DTO and saves it; a null DTO yields null with nothing written.
     */
    public Comment addComment(CommentDto commentDto) {
        Comment comment = null;

        if (commentDto != null) {
            comment = Comment.fromMessage(commentDto);
            comment.save();
        }

        return comment;
    }

    public void deleteComment(Comment comment) {
        comment.delete();
    }

    public void deleteCommentsOfNote(long noteUniqueId) {
        Delete delete = new Delete();
        // Comments reference notes by unique id in the note_uniqueId column, so this removes every
        // comment of that note regardless of its row id.
        String noteJoin = "note_uniqueId" + NData.getInstance().equalsArg;
        delete.from(Comment.class).where(noteJoin, noteUniqueId).execute();
    }

    //endregion

    //region COMMON

    public int[] getItemCounts(Note note) {
        // Returns the marked count followed by the count of unmarked items with text, or null for
        // a null note.
        return note != null ? new int[]{countMarkedItems(note), countUnmarkedItems(note)} : null;
    }

    public int countMarkedItems(Note note) {
        int count = 0;
        if (note != null) {
            String cond1 = "Note" + NData.getInstance().equalsArg;
            String cond2 = "Mark" + NData.getInstance().equalsArg;
            count = new Select().from(Item.class)
                    .where(cond1, note.getId())
                    .and(cond2, 1)
                    .count();
        }
        return count;
    }

    public int countUnmarkedItems(Note note) {
        int count = 0;
        if (note != null) {
            String cond1 = "Note" + NData.getInstance().equalsArg;
            String cond2 = "Mark" + NData.getInstance().equalsArg;
            // Unmarked items count only when their ItemText is not empty, so blank placeholders do
            // not inflate the total; marked items are counted regardless of text.
            count = new Select().from(Item.class)
                    .where(cond1, note.getId())
                    .and(cond2, 0)
                    .and("ItemText" + " NOT LIKE " + "''")
                    .count();
        }
        return count;
    }

    public int countItems(Note note) {
        int count = 0;
        if (note != null) {
            String cond1 = "Note" + NData.getInstance().equalsArg;
            count = new Select().from(Item.class)
                    .where(cond1, note.getId())
                    .count();
        }
        return count;
    }

    public Item getItemByUniqueId(long uniqueId) {
        // Matches the unique id only among items in the trash note, row 1.
        return new Select().from(Item.class)
                .where("uniqueId" + NData.getInstance().equalsArg, uniqueId)
                .and("Note" + NData.getInstance().equalsArg, 1L)
                .executeSingle();
    }

    public Item getTrashItem(long uniqueId) {
        // Matches the unique id only among items outside the trash note.
        return new Select().from(Item.class)
                .where("uniqueId" + NData.getInstance().equalsArg, uniqueId)
                .and("Note" + NData.getInstance().notEqualsArg, 1L)
                .executeSingle();
    }

    public Item findItemByUniqueId(long uniqueId) {
        return new Select().from(Item.class)
                .where("uniqueId" + NData.getInstance().equalsArg, uniqueId).executeSingle();
    }

    /**
     * Imports only notes that are non-null, flagged dirty and have at least one synced item,
     * keeping just their synced items. With includeAllData, every existing item is deleted first,
     * along with every note except those at position 0 or row 1. New notes are appended after the
     * last existing position, then all notes are renumbered from 0 and the widgets refreshed.
     */
    public void importNotes(List<NoteDto> importList, boolean includeAllData) {
        if (importList == null) {
            return;
        }

        if (importList.size() == 0) {
            return;
        }

        List<NoteDto> selectedNotes = new ArrayList<>();
        for (NoteDto noteDto : importList) {
            if (noteDto != null && noteDto.items != null && noteDto.items.size() != 0 && noteDto.dirty) {
                ArrayList<ItemDto> selectedItems = new ArrayList<>();
                for (ItemDto itemDto : noteDto.items) {
                    if (itemDto.synced) {
                        selectedItems.add(itemDto);
                    }
                }

                if (selectedItems.size() != 0) {
                    noteDto.items = selectedItems;
                    selectedNotes.add(noteDto);
                }
            }
        }

        if (selectedNotes.size() == 0) {
            return;
        }

        // Fetched before the optional wipe, so the starting position may come from notes that are
        // then deleted; the final renumbering closes any gap.
        List<Note> existingNotes = getAllNotes();

        if (includeAllData) {
            for (Note note : existingNotes) {
                List<Item> existingItems = getItemsOfNote(note);

                for (Item item : existingItems) {
                    removeItem(item);
                }

                if (note.getPosition() != 0 && note.getId() != 1L) {
                    deleteNote(note);
                }
            }
        }

        int position = 1;
        if (existingNotes != null && existingNotes.size() > 0) {
            Note last = CollectionUtils.last(existingNotes);
            if (last != null) {
                position = last.getPosition() + 1;
            }
        }

        ActiveAndroid.beginTransaction();

        try {

            if (selectedNotes.size() != 0) {
                for (NoteDto dto : selectedNotes) {
                    Note note;
                    // A DTO titled like the trash is merged into the first existing note, the
                    // lowest position, instead of creating a note; position still advances for it.
                    if (dto.title.equalsIgnoreCase(TextHelper.getString(R.string.trash_title))) {
                        note = CollectionUtils.first(existingNotes);
                    } else {
                        note = new Note();
                        note.setTitle(dto.title);
                        note.setCreateDate(dto.createDate == null ? new Date() : dto.createDate);
                        note.setPosition(position);
                        note.setUniqueId(dto.uniqueId);

                        normalizeNote(note);
                    }

                    for (int i = 0; i < dto.items.size(); i++) {
                        ItemDto itemDto = dto.items.get(i);
                        Item item = new Item();
                        item.setText(itemDto.itemText);
                        item.setTranslate(itemDto.translate);
                        item.setRating(itemDto.rating);
                        item.setMark(itemDto.mark);
                        // Imported items are renumbered 0 to n minus 1 in DTO order; the DTO's own
                        // positions are not used.
                        item.setPosition(i);
                        item.setNote(note);
                        item.setCreateDate(itemDto.createDate == null ? new Date() : itemDto.createDate);
                        item.setModifiedDate(itemDto.modifiedDate);
                        item.setUniqueId(itemDto.uniqueId);
                        item.getUniqueId();

                        AlarmDto dtoAlarm = itemDto.alarm;
                        // An alarm is restored only when it has a date or is fixed. The item is
                        // saved first so the alarm can reference its row id, and the alarm is
                        // saved before toSdkAlarm before it goes to AlarmHelper.
                        if (dtoAlarm != null && (dtoAlarm.alarmDate > 0 || dtoAlarm.fixed)) {
                            item.save();

                            Alarm alarm = new Alarm();
                            alarm.fromData(itemDto.alarm);
                            alarm.setItem(item);

                            alarm.save();

                            SDKAlarm sdkAlarm = alarm.toSdkAlarm();
                            AlarmHelper.getInstance().pinAndNotify(AppInitializer.getAppContext(), sdkAlarm);
                        } else {
                            item.save();
                        }
                    }

                    int cnt = dto.items.size();
                    // Pads from position cnt plus 1 and always adds one extra blank. With
                    // itemsPerNote 10 and 4 items at 0 to 3, empties go at 5 through 10, then one
                    // more at 11.
                    fillItems(cnt, note, cnt + 1, true);

                    position++;
                }
            }

            List<Note> notes = getAllNotes();

            // Renumbers every note 0 to n minus 1 in current position order, so the
            // lowest-positioned note gets 0.
            for (int i = 0; i < notes.size(); ++i) {
                Note importedNote = notes.get(i);
                importedNote.setPosition(i);
                normalizeNote(importedNote);
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }

        // Called after the transaction ends, whether or not it committed.
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_WIDGETS);
    }

    /**
     * Applies each non-null model's changes in one transaction: remaining items are renumbered and
     * padded, checked items saved, and deleted items removed along with their alarms.
     */
    public void saveDraggedLists(DraggableModel... models) {
        ActiveAndroid.beginTransaction();
        try {
            for (DraggableModel model : models) {
                if (model != null) {
                    List<Item> items = model.getItems();
                    List<Item> checkedItems = model.getCheckedItems();
                    List<Item> deletedItems = model.getDeletedItems();

                    reorderItems(items);
                    saveItems(checkedItems);
                    deleteItems(deletedItems);
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void saveItems(List<Item> items) {
        if (CollectionUtils.isNotEmpty(items)) {
            for (Item item : items) {
                item.save();
            }
        }
    }

    private void deleteItems(List<Item> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        for (Item item : items) {
            deleteItem(item);
        }
    }

    /**
     * Saves a blank item with rating 1 and no mark at the given position; placeholders created
     * here all have this shape.
     */
    private Item createItem(Note parent, int position) {
        Item insertItem = new Item();
        insertItem.setText("");
        insertItem.setRating(1);
        insertItem.setMark(0);
        insertItem.setPosition(position);
        insertItem.setNote(parent);
        insertItem.save();
        return insertItem;
    }

    /**
     * An item with text is replaced by a placeholder at its slot, moved to the trash and then
     * saved, since moveItemToTrash does not save. An empty item is deleted, which still leaves a
     * placeholder in non-trash notes.
     */
    public void saveOrRemoveItem(Item item) {
        ActiveAndroid.beginTransaction();
        try {
            String text = item.getText();
            if (text != null && !text.isEmpty()) {
                createItem(item.getNote(), item.getPosition());
                moveItemToTrash(item);
                item.save();
            } else {
                removeItem(item);
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.logError(e);
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Applies up to seven stable sorts in turn. Collections.sort keeps equal elements in order, so
     * each later active sort becomes the primary key and earlier ones break ties. Any Throwable,
     * such as one from a null text, is logged and leaves the list partly sorted.
     */
    public final void sortItems(List<Item> items) {
        try {
            AppServices uiServices = AppServices.getInstance();

            int createOrder = uiServices.sortSettings.getCreatedDate();
            int modifyOrder = uiServices.sortSettings.getModifiedDate();
            int textOrder = uiServices.sortSettings.getAlphabet();
            int ratingOrder = uiServices.sortSettings.getRating();
            int markOrder = uiServices.sortSettings.getChecked();
            int sortOption = uiServices.sortSettings.getPosition();

            // Sort by create date
            if (createOrder != 0) {
                Collections.sort(items, new Comparator<Item>() {
                    public int compare(Item left, Item right) {
                        long x = 0, y = 0;
                        // A value of 1 swaps the operands so newer dates come first, and -1 orders
                        // oldest first; missing dates count as 0, the earliest.
                        if (createOrder == 1) {
                            y = left.getCreateDate() != null ? left.getCreateDate().getTime() : 0;
                            x = right.getCreateDate() != null ? right.getCreateDate().getTime() : 0;
                        } else if (createOrder == -1) {
                            x = left.getCreateDate() != null ? left.getCreateDate().getTime() : 0;
                            y = right.getCreateDate() != null ? right.getCreateDate().getTime() : 0;
                        }
                        if (x < y) {
                            return -1;
                        }
                        if (x == y) {
                            return 0;
                        }
                        return 1;
                    }
                });
            }

            // Sort by modify date
            if (modifyOrder != 0) {
                Collections.sort(items, new Comparator<Item>() {
                    public int compare(Item left, Item right) {
                        long x = 0, y = 0;
                        if (modifyOrder == 1) {
                            y = left.getModifiedDate() != null ? left.getModifiedDate().getTime() : 0;
                            x = right.getModifiedDate() != null ? right.getModifiedDate().getTime() : 0;
                        } else if (modifyOrder == -1) {
                            x = left.getModifiedDate() != null ? left.getModifiedDate().getTime() : 0;
                            y = right.getModifiedDate() != null ? right.getModifiedDate().getTime() : 0;
                        }
                        if (x < y) {
                            return -1;
                        }
                        if (x == y) {
                            return 0;
                        }
                        return 1;
                    }
                });
            }

            // Sort by position
            if (sortOption != 0) {
                // A value of 1 sorts by position ascending; any other non-zero value sorts
                // descending.
                Collections.sort(items, new Comparator<Item>() {
                    public int compare(Item left, Item right) {
                        if (sortOption == 1) {
                            return left.getPosition() - right.getPosition();
                        } else {
                            return right.getPosition() - left.getPosition();
                        }
                    }
                });
            }

            // Sort by text
            if (textOrder != 0) {
                Collections.sort(items, new Comparator<Item>() {
                    public int compare(Item left, Item right) {
                        // A value of 1 sorts text A to Z ignoring case; any other non-zero value
                        // sorts Z to A.
                        if (textOrder == 1) {
                            return left.getText().compareToIgnoreCase(right.getText());
                        } else {
                            return -left.getText().compareToIgnoreCase(right.getText());
                        }
                    }
                });
            }

            // Sort by rating
            if (ratingOrder != 0) {
                Collections.sort(items, new Comparator<Item>() {
                    public int compare(Item left, Item right) {
                        // A value of 1 puts higher ratings first; any other non-zero value puts
                        // lower ratings first.
                        if (ratingOrder == 1) {
                            return right.getRating() - left.getRating();
                        } else {
                            return left.getRating() - right.getRating();
                        }
                    }
                });
            }

            // Sort by mark
            if (markOrder != 0) {
                Collections.sort(items, new Comparator<Item>() {
                    public int compare(Item left, Item right) {
                        // A value of 1 puts unmarked items (0) before marked ones; any other
                        // non-zero value does the reverse.
                        if (markOrder == 1) {
                            return left.getMark() - right.getMark();
                        } else {
                            return right.getMark() - left.getMark();
                        }
                    }
                });
            }

            // Runs last, so blanks sink below every item with text while the earlier order holds
            // within each group. It is skipped only when the position sort is on and no modify,
            // text, rating or mark sort is.
            if (sortOption == 0
                    || modifyOrder != 0
                    || textOrder != 0
                    || ratingOrder != 0
                    || markOrder != 0) {
                // Empty items go last
                Collections.sort(items, new Comparator<Item>() {
                    public int compare(Item left, Item right) {
                        int x = left.getText().equalsIgnoreCase("") ? 1 : 0;
                        int y = right.getText().equalsIgnoreCase("") ? 1 : 0;
                        if (x < y) {
                            return -1;
                        }
                        if (x == y) {
                            return 0;
                        }
                        return 1;
                    }
                });
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    /**
     * Runs the LIKE search for the keyword as given, in lower case and in upper case, and merges
     * the hits in a HashSet. The returned order is therefore the set's, not the query's. A null or
     * empty keyword returns an empty list.
     */
    public List<Item> searchItemsIgnoreCase(String keyword) {
        List<Item> resultList = new ArrayList<>();
        if (keyword != null && !keyword.isEmpty()) {

            Set<Item> itemSet = new HashSet<>();
            itemSet.addAll(searchItemsContaining(keyword));

            keyword = keyword.toLowerCase();
            itemSet.addAll(searchItemsContaining(keyword));

            keyword = keyword.toUpperCase();
            itemSet.addAll(searchItemsContaining(keyword));

            if (keyword.length() > 0) {
                itemSet.addAll(searchItemsContaining(keyword.substring(0, 1).toUpperCase() + keyword.substring(1)));
            }

            resultList.clear();
            resultList.addAll(itemSet);
        }
        return resultList;
    }

    public List<Item> searchItemsContaining(String keyword) {
        // The keyword is bound as a parameter inside % wildcards, so it matches anywhere in
        // ItemText; % or _ within the keyword still act as LIKE wildcards. Results are ordered by
        // the Note column.
        List<Item> list = new Select().from(Item.class).where("ItemText" + " like ?", "%" + keyword + "%")
                .orderBy("Note" + NData.getInstance().orderAsc)
                .execute();
        return list;
    }

    //endregion

    //region OUT MESSAGES

    public void saveOutMessage(String message, Set<String> digitIds, long sendDate) {
        // Upserts by send date: the message with that id is reused if present, and its text and
        // recipient set are replaced. A null message writes nothing.
        if (message != null) {
            OutMessage outMessage = findOutMessage(sendDate);
            if (outMessage == null) {
                outMessage = new OutMessage();
            }
            outMessage.message = message;
            outMessage.gcmTokens = digitIds;
            outMessage.messageId = sendDate;
            outMessage.save();
        }
    }

    public void deleteOutMessage(OutMessage outMessage) {
        outMessage.delete();
    }

    public OutMessage findOutMessage(long sendDate) {
        String field = "message_id" + NData.getInstance().equalsArg;
        return new Select().from(OutMessage.class)
                .where(field, (sendDate)).executeSingle();
    }

    public List<OutMessage> getAllOutMessages() {
        return new Select().from(OutMessage.class)
                .execute();
    }

    //endregion

    public void wipeDataAndExit() {
        // Deletes the database file and the preferences file, ignoring whether either deletion
        // succeeded, then ends the process with status 0.
        String databasePath = ActiveAndroid.getDatabase().getPath();
        File database = new File(databasePath);
        database.delete();

        File preferences = new File(CloudSyncPaths.preferencesPath);
        preferences.delete();

        System.exit(0);
    }

    public void normalizeNote(Note note) {
        // Both getters are called before saving and their results dropped; note saves in this
        // class go through here.
        note.getUniqueId();
        note.getDigitIds();

        note.save();
    }

    /**
     * Records the current note's id, title and unique id for restoreItem, clears the mark and
     * points the item at the trash, but does not save it.
     */
    public void moveItemToTrash(Item item) {
        Note trashNote = getTrashNote();
        item.setMark(0);
        item.setLastNoteId(item.getNote().getId());
        item.setLastNoteName(item.getNote().getTitle());
        item.setLastNoteUniqueId(item.getNote().getUniqueId());
        item.setNote(trashNote);
    }

    //region CLEANUP

    private Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires the callback only once no transaction is open and the running thread holds no
            // database lock, then clears both fields so the loop stops. Until then it reposts
            // itself every 5 ms on the handler.
            if (handler != null && cleanupCallback != null) {
                boolean inTransaction = ActiveAndroid.inTransaction();
                boolean dbLockedByCurrentThread = ActiveAndroid.getDatabase().isDbLockedByCurrentThread();

                if (!inTransaction && !dbLockedByCurrentThread) {
                    cleanupCallback.onCleanup();
                    cleanupCallback = null;
                    handler = null;
                }

                if (handler != null) {
                    handler.postDelayed(this, 5);
                }
            }
        }
    };

    public interface CleanupCallback {
        void onCleanup();
    }

    //endregion

    //region MIGRATION

    /**
     * Задача асинхронной миграции данных
     */
    private static class MigrationTask extends AsyncTask<Void, Void, Void> {

        /**
         * AsyncTask runs doInBackground on a worker thread and the pre and post hooks on the main
         * thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return runMigration(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishMigration(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // INFO Создаем корзину в основном потоке
            NoteRepository.getInstance().getTrashNote();
        }

        protected Void runMigration(Void... voids) {
            // Migrates only when the legacy database exists and has not been converted before. If
            // conversion throws before the flag is set, the old files stay in place and the next
            // run tries again. The export of all notes runs either way within this branch.
            boolean hasOldDb = DataManager.getInstance().hasDatabase();
            boolean notConverted = !NSettings.getInstance().oldDbConverted;
            if (hasOldDb && notConverted) {
                try {
                    LegacyDbHelper migrationHelper = new LegacyDbHelper(AppInitializer.getAppContext());
                    migrationHelper.syncLegacyNotes();
                    NSettings.getInstance().setOldDbConverted(true);
                    // INFO удаляем старую базу
                    DataManager.getInstance().deleteDatabaseFiles();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                NoteExporter autoSyncHelper = new NoteExporter();
                autoSyncHelper.exportAll();
            }

            return null;
        }

        protected void finishMigration(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    //endregion
}
