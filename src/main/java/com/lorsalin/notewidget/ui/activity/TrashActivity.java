/*
 * Screen for one removed item. Its extras name the item, whose text is shown in theme colours with
 * four buttons: restore the item, open it in DraggableActivity, go back, or remove it.
 * handleExtras loads the item and its note from NoteRepository and closes the screen when either
 * is missing. A mark_intent extra of 1, 2 or 3 instead starts MarkService, shows a lock toast, or
 * opens the activation dialog, and finishes the screen in each case. Restore and delete both ask
 * MyProvider to refresh all lists before finishing.
 */
package com.lorsalin.notewidget.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.activity.draggable.DraggableActivity;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.ToastBuilder;
import com.lorsalin.notewidget.widget_classes.MarkService;

public class TrashActivity extends BaseActivity implements SquareButton.ClickListener {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.textview) EditText textview;
    @BindView(R.id.delete) SquareButton delete;
    @BindView(R.id.cancel) SquareButton cancel;
    @BindView(R.id.restore) SquareButton restore;

    @BindView(R.id.replace) SquareButton replace;
    @BindView(R.id.root_layout) LinearLayout rootLayout;
    @BindView(R.id.divider_imageView) ImageView divider;

    /**
     * Read from the item_id extra and 0 when absent; in that case the repository lookup decides
     * whether the screen stays open.
     */
    private long itemId;

    /**
     * Id of the item's note, passed on to MarkService and DraggableActivity.
     */
    private long noteId;

    private Item item;
    private Note note;

    @Override
    protected void handleExtras(Bundle extras) {
        super.handleExtras(extras);
        if (extras != null) {
            // mode comes from the note key extra and is sent on to MarkService and
            // DraggableActivity.
            mode = extras.getInt(NData.getInstance().noteKey);
            itemId = extras.getLong("item_id", 0L);

            item = NoteRepository.getInstance().getItemById(itemId);
            if (item == null) {
                finish();
            } else {
                note = item.note;
                if (note == null) {
                    finish();
                } else {
                    noteId = note.getId();

                    EventLogger.logView(EventLogger.ViewEvent.TRASH_ITEM_VIEW);

                    // mark_intent defaults to 0, which leaves the normal screen. The values 1, 2
                    // and 3 are checked separately, and each one finishes the activity.
                    int markIntent = extras.getInt("mark_intent", 0);
                    if (markIntent == 1) {
                        // Hands the item id, mode and note id to MarkService, so the work runs in
                        // the service rather than on this screen.
                        Intent intent = new Intent(TrashActivity.this, MarkService.class);
                        intent.putExtra("item_id", itemId);
                        intent.putExtra(NData.getInstance().noteKey, mode);
                        intent.putExtra(NData.getInstance().noteIdKey, noteId);
                        startService(intent);
                        finish();
                    }

                    if (markIntent == 2) {
                        new ToastBuilder()
                                .setContent(Font.getInstance().lockIcon, TextHelper.getString(R.string.lock_note), backgroundColor, accentColor, NData.getInstance().toastDuration)
                                .display();
                        finish();
                    }

                    if (markIntent == 3) {
                        finish();
                        showActivationDialog().showCurrent();
                    }
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item is set only in handleExtras. If it is still null here, the layout is never inflated
        // and the screen closes.
        if (item != null) {
            setContentView(R.layout.activity_trash);
            // Binding must come after setContentView, because the generated binding looks the
            // views up in the inflated layout and fails on any missing id.
            ButterKnife.bind(TrashActivity.this);

            rootLayout.setBackgroundColor(backgroundColor);
            title.setBackgroundColor(accentColor);
            title.setTextColor(backgroundColor);
            title.setText(TextHelper.getString(R.string.delete_title));

            textview.setTextColor(accentColor);
            textview.setText(item.text);

            divider.setBackgroundColor(accentColor);

            // One size value shared by all four buttons.
            final float B = 25f;
            delete.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().deleteIcon, TextHelper.getString(R.string.delete), B, accentColor);
            replace.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().transferIcon, TextHelper.getString(R.string.transfer), B, accentColor);
            cancel.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backIcon, TextHelper.getString(R.string.back), B, accentColor);
            restore.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().restoreIcon, TextHelper.getString(R.string.restore), B, accentColor);

            delete.setOnClickListener(this);
            replace.setOnClickListener(this);
            cancel.setOnClickListener(this);
            restore.setOnClickListener(this);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.restore:
                // Restore updates the repository, sends the change through PushSender, shows a
                // toast, then refreshes all widget lists.
                NoteRepository.getInstance().restoreItem(item);
                PushSender.restoreItem(item);

                new ToastBuilder()
                        .setMessage(null, TextHelper.getString(R.string.recovery_str), NData.getInstance().toastDuration)
                        .setTitleTextSize(35f)
                        .display();

                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                finish();
                break;

            case R.id.replace:
                // Lite users get the activation dialog and stay on this screen. Other users open
                // DraggableActivity with the mode and note id.
                if (Payment.getInstance().isLite()) {
                    showActivationDialog().showCurrent();
                } else {
                    Intent intent = new Intent(this, DraggableActivity.class);
                    intent.putExtra(NData.getInstance().noteKey, mode);
                    intent.putExtra(NData.getInstance().noteIdKey, noteId);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.cancel:
                finish();
                break;

            case R.id.delete:
                // Delete removes the item from the repository and refreshes the lists without
                // showing a toast.
                NoteRepository.getInstance().removeItem(item);
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                finish();
                break;
        }
    }
}
