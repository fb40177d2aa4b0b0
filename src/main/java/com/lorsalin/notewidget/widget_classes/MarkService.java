package com.lorsalin.notewidget.widget_classes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.jalnelin.chat.push.PushSender;
import com.jalnelin.chat.push.SyncCallback;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.NoteRepository;

import java.util.Date;

/**
 * This is the service that handles a click on a list item
 * of the widget: it toggles the item's mark or deletes the item.
 */
public class MarkService extends Service {
    /**
     * The alarm is looked up through the item, so it is cancelled and deleted before the item
     * itself is removed.
     */
    private void deleteItem(Item item) {
        Alarm alarm = NoteRepository.getInstance().getAlarmForItem(item);
        if (alarm != null) {
            NoteRepository.getInstance().cancelAndDeleteAlarm(alarm);
        }
        NoteRepository.getInstance().saveOrRemoveItem(item);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * This is the method that gets called when the button is clicked
     * on the row.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra falls back to id 1. Widget rows put this id under the same "item_id"
            // key.
            long line_number = intent.getLongExtra("item_id", 1);
            intent.getIntExtra(NData.getInstance().widgetIdExtra, 0);
            boolean forceDelete = Style.getInstance().isDeleteOnFly();
            // item is null sometimes!
            final Item item = NoteRepository.getInstance().getItemById(line_number);
            // Perform the “mark” operation
            if (item != null){
                // Items of the note with id 1 are always deleted on click, whatever the
                // delete-on-fly setting, and no push sync is sent first.
                if (item.note != null && item.note.getId() == 1) {
                    NoteRepository.getInstance().deleteItem(item);
                } else {
                    if (forceDelete) {
                        if (Payment.getInstance().isPremium()) {
                            // For premium users the item is removed locally only once the push
                            // sync reports completion.
                            PushSender.deleteItem(item, new SyncCallback() {
                                @Override
                                public void onComplete() {
                                    deleteItem(item);
                                }
                            });
                        } else {
                            deleteItem(item);
                        }
                    } else {
                        // A mark of 0 becomes 1. Any other value becomes 0.
                        if (item.mark == 0) {
                            item.mark = 1;
                        } else {
                            item.mark = 0;
                        }
                    }
                }
                // Only items with non-empty text are stamped, saved, redrawn and, without
                // delete-on-fly, pushed.
                if (item.text != null && !item.text.equalsIgnoreCase("")) {
                    item.modifiedDate = new Date();
                    // Items without a creation date get the same timestamp as their modification
                    // date.
                    if (item.createDate == null) {
                        item.createDate = item.modifiedDate;
                    }
                    item.save();
                    // Refresh all widget lists
                    MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                    // A deleted item is not sent again, which would bring it back for the note's
                    // other users.
                    if (Payment.getInstance().isPremium() && !forceDelete) {
                        PushSender.sendItem(item);
                    }
                }
            } else {
                // A missing item is only logged, and the widget is not redrawn.
                Crashlytics.logException(new Exception("Item at MarkService is null"));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
