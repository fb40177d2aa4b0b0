package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;
import com.lorsalin.notewidget.ui.activity.item.WidgetRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrashActivityTest {

    private NoteRepository repo;
    private Note note;
    private Item item;
    private Context context;
    private WidgetRow widget;
    private TrashActivity trash;

    /** An item deleted from its note, then its row tapped on the widget's trash page. */
    @Before
    public void openTrashedItem() {
        context = WidgetRow.boot();
        repo = NoteRepository.getInstance();
        note = repo.findNoteByPosition(1);
        item = repo.getItemsOfNote(note).get(0);
        item.text = "old ticket";
        item.save();
        repo.saveOrRemoveItem(item);

        widget = new WidgetRow(context);
        // The widget's left arrow leads from the first note to the trash.
        widget.manager.getViewFor(widget.widgetId).findViewById(R.id.back).performClick();
        WidgetRow.play(100);
        // The editor hands a trash row on to TrashActivity and closes in onCreate.
        Robolectric.buildActivity(ItemActivity.class, widget.tap(0, R.id.lock_imageview)).create();
        trash = Robolectric.buildActivity(TrashActivity.class, ScreenKit.started(TrashActivity.class)).setup().get();
    }

    @Test
    public void restoreBringsTheItemBackToItsNote() {
        trash.findViewById(R.id.restore).performClick();

        Item restored = repo.getItemById(item.getId());
        assertEquals(note.getId(), restored.getNote().getId());
        assertEquals("old ticket", restored.text);
    }

    @Test
    public void deleteRemovesTheItemForGood() {
        trash.findViewById(R.id.delete).performClick();

        assertNull(repo.getItemById(item.getId()));
        assertEquals(0, repo.getItemsOfNote(repo.getTrashNote()).size());
    }

    @Test
    public void theTrashTitleScreenEmptiesTheTrash() {
        widget.manager.getViewFor(widget.widgetId).findViewById(R.id.title).performClick();
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class,
                ScreenKit.started(TitleActivity.class)).setup().get();
        // On the trash the chat button reads "empty" and asks first.
        title.findViewById(R.id.chat_button).performClick();
        WidgetRow.play(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_button).performClick();

        assertNull(repo.getItemById(item.getId()));
        assertTrue(title.isFinishing());
    }
}
