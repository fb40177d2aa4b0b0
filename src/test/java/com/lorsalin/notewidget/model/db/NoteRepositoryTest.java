package com.lorsalin.notewidget.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.ui.activity.item.WidgetRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteRepositoryTest {

    private NoteRepository repo;
    private Note shopping;

    @Before
    public void setUp() {
        WidgetRow.boot();
        repo = NoteRepository.getInstance();
        shopping = repo.findNoteByPosition(1);
        shopping.setTitle("Shopping");
        repo.normalizeNote(shopping);
        List<Item> items = repo.getItemsOfNote(shopping);
        items.get(0).setText("milk");
        items.get(1).setText("bread");
        repo.saveItems(items);
    }

    @Test
    public void notesAndItemsAreReadBackInTheirNewOrder() {
        Note work = repo.findNoteByPosition(2);
        work.setTitle("Work");
        repo.normalizeNote(work);
        assertEquals(1L, (long) repo.getTrashNote().getId());

        // The menu's drag puts Work first; the trash keeps position 0.
        repo.reorderNotes(new ArrayList<>(Arrays.asList(work, shopping)));
        List<String> titles = new ArrayList<>();
        for (Note note : repo.getAllNotes()) {
            titles.add(note.getTitle());
        }
        assertEquals(Arrays.asList(repo.getTrashNote().getTitle(), "Work", "Shopping"), titles);
        assertEquals(shopping.getId(), repo.findNoteByPosition(2).getId());

        List<Item> items = repo.getItemsOfNote(shopping);
        items.add(0, items.remove(1));
        repo.reorderItems(items);
        List<Item> stored = repo.getItemsOfNote(shopping);
        assertEquals("bread", stored.get(0).getText());
        assertEquals("milk", stored.get(1).getText());
        assertEquals(NData.getInstance().itemsPerNote, stored.size());
    }

    @Test
    public void clearedItemsGoToTheTrashAndComeBack() {
        repo.moveItemsToTrash(shopping);

        List<Item> trashed = repo.getItemsOfNote(repo.getTrashNote());
        assertEquals(2, trashed.size());
        assertEquals((long) shopping.getId(), trashed.get(0).getLastNoteId());
        for (Item item : repo.getItemsOfNote(shopping)) {
            assertTrue(item.getText().isEmpty());
        }

        repo.restoreItem(trashed.get(0));
        assertEquals(1, repo.getItemsOfNote(repo.getTrashNote()).size());
        assertEquals(shopping.getId(), repo.getItemById(trashed.get(0).getId()).getNote().getId());
    }
}
