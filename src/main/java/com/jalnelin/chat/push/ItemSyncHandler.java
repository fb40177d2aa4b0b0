/*
 * Applies item changes pushed from other devices to the local database: saving one received item
 * together with its alarm, deleting an item and restoring one. Each path writes the item, records
 * a chat comment on the item's note with the sender's digit id and the push action, and then asks
 * the widget provider to redraw all lists. An optional listener, set beforehand, is told about
 * each saved item.
 */
package com.jalnelin.chat.push;

import com.activeandroid.ActiveAndroid;
import com.jalnelin.chat.model.PushAction;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.model.dto.AlarmDto;
import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.sdk.alarm.AlarmHelper;
import com.sdk.model.SDKAlarm;

import java.util.Date;

public class ItemSyncHandler {
    /**
     * Optional; when it is null, saved items are not reported to anyone.
     */
    private ItemListener listener;
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first entry of noteDto.items is applied. A trashed item with the same unique id is
     * reused, so an item that is sent again comes back instead of being duplicated.
     */
    public void saveReceivedItem(NoteDto noteDto, long senderDigitId) {
        Item lastItem = null;
        if (noteDto != null) {
            ActiveAndroid.beginTransaction();
            try {
                ItemDto item = noteDto.items.get(0);
                if (item != null) {
                    lastItem = NoteRepository.getInstance().getTrashItem(item.uniqueId);
                    // A new item goes to position 0 of the note found by the note's unique id.
                    // That lookup may return null, and that result decides further down whether
                    // the writes are kept.
                    if (lastItem == null) {
                        lastItem = new Item();
                        lastItem.note = NoteRepository.getInstance().findNoteByUniqueId(noteDto.uniqueId);
                        lastItem.position = 0;
                    }
                    lastItem.text = item.itemText;
                    lastItem.translate = item.translate;
                    lastItem.rating = item.rating;
                    lastItem.mark = item.mark;
                    // A missing creation date becomes the time the item is received.
                    lastItem.createDate = item.createDate == null ? new Date() : item.createDate;
                    lastItem.modifiedDate = item.modifiedDate;
                    lastItem.setUniqueId(item.uniqueId);
                    lastItem.save();

                    AlarmDto alarmDto = item.alarm;
                    if (alarmDto != null) {
                        Alarm alarm = NoteRepository.getInstance().getAlarmForItem(lastItem);
                        // An alarm counts as set when either field is nonzero. Date 0 with type 0
                        // means a cleared alarm, while date 0 with any nonzero type is still saved
                        // and scheduled.
                        boolean isValid = alarmDto.alarmDate != 0 || alarmDto.alarmType != 0;
                        boolean fixed = alarmDto.fixed;
                        if (isValid) {
                            if (alarm == null) {
                                alarm = new Alarm();
                            }
                            // The alarm is created or updated and saved, then registered with the
                            // scheduler, and its notification is refreshed.
                            alarm.fromData(alarmDto);
                            alarm.item = lastItem;
                            alarm.save();
                            SDKAlarm sdkAlarm = alarm.toSdkAlarm();
                            AlarmHelper.getInstance().scheduleAlarm(AppInitializer.getAppContext(), sdkAlarm);
                            AlarmHelper.getInstance().notifyOrCancel(AppInitializer.getAppContext(), sdkAlarm);
                        } else if (alarm != null) {
                            alarm.fromData(alarmDto);
                            alarm.item = lastItem;
                            NoteRepository.getInstance().clearAlarm(alarm);
                            SDKAlarm sdkAlarm = alarm.toSdkAlarm();
                            AlarmHelper.getInstance().removeAlarm(AppInitializer.getAppContext(), sdkAlarm);
                            AlarmHelper.getInstance().notifyOrCancel(AppInitializer.getAppContext(), sdkAlarm);
                        }
                    }
                    // Runs inside the open transaction, before it is either committed or rolled
                    // back.
                    if (listener != null)
                        listener.onItemSaved(lastItem, senderDigitId);
                }

                // The transaction is marked successful only here. When the item has no note, or
                // the first DTO entry was null, endTransaction rolls back the item and alarm rows
                // written above.
                if (lastItem != null && lastItem.note != null) {
                    String message = lastItem.text;
                    long uniqueId = lastItem.note.getUniqueId();
                    NoteRepository.getInstance().addComment(message,
                            uniqueId,
                            senderDigitId,
                            item,
                            PushAction.SEND_ITEM);
                    ActiveAndroid.setTransactionSuccessful();
                }
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
        // Runs even when noteDto is null or the writes were rolled back.
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    /**
     * Acts only when the note allows remote item deletion or the delete came from this device;
     * item.note must be non-null. The comment is written before removal, while the item's text and
     * note are still at hand.
     */
    public void deleteItem(Item item, long senderDigitId) {
        if (item != null &&
                (item.note.isAllowDeleteItemsGCM() || senderDigitId == NUser.getInstance().getDeviceDigitId())) {
            NoteRepository.getInstance().addComment(item.text,
                    item.note.getUniqueId(),
                    senderDigitId,
                    PushAction.DELETE_ITEM);
            NoteRepository.getInstance().saveOrRemoveItem(item);
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
        }
    }

    /**
     * The item is restored first, then the restore comment is recorded with its text; item.note
     * must be non-null.
     */
    public void restoreItem(Item item, long senderDigitId) {
        if (item != null) {
            NoteRepository.getInstance().restoreItem(item);
            NoteRepository.getInstance().addComment(item.text,
                    item.note.getUniqueId(),
                    senderDigitId,
                    PushAction.RESTORE_ITEM);
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
        }
    }

    //region Interfaces
    public interface ItemListener {
        /**
         * Called once for each saved item, with the digit id of the device that sent it.
         */
        void onItemSaved(Item item, long senderDigitId);
    }
    //endregion
}
