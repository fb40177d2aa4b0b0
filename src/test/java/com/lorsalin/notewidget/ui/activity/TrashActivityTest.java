package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.lorsalin.notewidget.ui.activity.item.WidgetRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrashActivityTest {

    private NoteRepository repo;
    private Note note;
    private Item item;
    private TrashActivity trash;

    /** An item deleted from its note, then its row tapped on the widget's trash page. */
    @Before
    public void openTrashedItem() {
        Context context = WidgetRow.boot();
        repo = NoteRepository.getInstance();
        note = repo.findNoteByPosition(1);
        item = repo.getItemsOfNote(note).get(0);
        item.text = "old ticket";
        item.save();
        repo.saveOrRemoveItem(item);

        WidgetRow widget = new WidgetRow(context);
        // The widget's left arrow leads from the first note to the trash.
        widget.manager.getViewFor(widget.widgetId).findViewById(R.id.back).performClick();
        WidgetRow.play(100);
        // The editor hands a trash row on to TrashActivity and closes in onCreate.
        ItemActivity row = Robolectric.buildActivity(ItemActivity.class, widget.tap(0, R.id.lock_imageview)).create().get();
        trash = Robolectric.buildActivity(TrashActivity.class, WidgetRow.started(row, TrashActivity.class)).setup().get();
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
}
