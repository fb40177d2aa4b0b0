package com.lorsalin.notewidget.model.data;

import b.b.j_2;
import b.b.k_2;
import b.b.l;

import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.TrashCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Public access to db model, provides simple methods to load notes with some data wrappers (CellItem or Note)
 */
public final class NoteRepository {

    /**
     * The given id is passed on as a position to findNoteByPosition.
     */
    public static CellItem getEntryById(int id) {
        com.lorsalin.notewidget.model.db.NoteRepository repository = com.lorsalin.notewidget.model.db.NoteRepository.getInstance();
        return repository.findNoteByPosition(id);
    }

    public j_2<List<Item>> loadItems(final Note note) {
        return j_2.a(new l<List<Item>>() {
            @Override
            public void a(k_2<List<Item>> source) {
                try {
                    // If the source is already disposed, nothing is loaded and nothing is passed
                    // to it.
                    if (!source.isDisposed()) {
                        List<Item> items = com.lorsalin.notewidget.model.db.NoteRepository.getInstance().getItemsByNote(note);
                        // The raw cast requires getItemsByNote to return an ArrayList; any other
                        // List type throws here and ends up in the catch.
                        source.a((ArrayList)items);
                        source.a();
                    }
                } catch (Throwable e) {
                    // Any Throwable, including runtime errors, is handed to source.a(e) instead of
                    // leaving this method.
                    source.a(e);
                }
            }
        });
    }

    public j_2<List<CellItem>> updateNotes(final Note note, final List<Note> notes) {
        return j_2.a(new l<List<CellItem>>() {
            @Override
            public void a(k_2<List<CellItem>> source) {
                try {
                    if (!source.isDisposed()) {
                        //clear note and update adapter
                        com.lorsalin.notewidget.model.db.NoteRepository.getInstance().moveItemsToTrash(note);
                        com.lorsalin.notewidget.model.db.NoteRepository.getInstance().deleteNote(note);
                        // Entries come from the caller's notes list, not a fresh database read, so
                        // the caller must already have dropped the deleted note from it.
                        List<CellItem> entries = buildEntries(notes);
                        source.a(entries);
                        source.a();
                    }
                } catch (Throwable e) {
                    source.a(e);
                }
            }
        });
    }

    public j_2<List<Item>> searchItems(final String query) {
        return j_2.a(new l<List<Item>>() {
            @Override
            public void a(k_2<List<Item>> source) {
                try {
                    if (!source.isDisposed()) {
                        List<Item> resultList = com.lorsalin.notewidget.model.db.NoteRepository.getInstance().searchItemsIgnoreCase(query);
                        source.a(resultList);
                        source.a();
                    }
                } catch (Throwable e) {
                    source.a(e);
                }
            }
        });
    }

    public List<Note> getNotes() {
        return com.lorsalin.notewidget.model.db.NoteRepository.getInstance().getAllNotes();
    }

    /**
     * Used to rebuild entries, using data from notes
     */
    public List<CellItem> buildEntries(List<Note> notes) {
        List<CellItem> entries = new ArrayList<>();
        // TrashCell values always come first, so note entries start at index
        // TrashCell.values().length.
        entries.addAll(Arrays.asList(TrashCell.values()));//always head trash helper cell
        entries.addAll(com.lorsalin.notewidget.model.db.NoteRepository.getInstance().reorderNotes(notes));
        return entries;
    }

    public j_2<List<CellItem>> buildEntriesAsync(final List<Note> notes) {
        return j_2.a(new l<List<CellItem>>() {
            @Override
            public void a(k_2<List<CellItem>> source) {
                try {
                    if (!source.isDisposed()) {
                        List<CellItem> entries = buildEntries(notes);
                        source.a(entries);
                        source.a();
                    }
                } catch (Throwable e) {
                    source.a(e);
                }
            }
        });
    }

    /**
     * Used to load notes, using data from database
     */
    public List<CellItem> buildEntryList() {
        List<CellItem> entries = new ArrayList<>();
        entries.addAll(Arrays.asList(TrashCell.values()));//always head trash helper cell
        List<Note> notes = com.lorsalin.notewidget.model.db.NoteRepository.getInstance().getAllNotes();
        //remove first trash note
        notes.remove(0);
        entries.addAll(notes);
        return entries;
    }

    public j_2<List<Note>> getNotesAsync() {
        return j_2.a(new l<List<Note>>() {
            @Override
            public void a(k_2<List<Note>> source) {
                try {
                    if (!source.isDisposed()) {
                        List<Note> notes = getNotes();
                        source.a(notes);
                        source.a();
                    }
                } catch (Throwable e) {
                    source.a(e);
                }
            }
        });
    }

    public j_2<List<CellItem>> buildEntryListAsync() {
        return j_2.a(new l<List<CellItem>>() {
            @Override
            public void a(k_2<List<CellItem>> source) {
                try {
                    if (!source.isDisposed()) {
                        List<CellItem> entries = buildEntryList();
                        source.a(entries);
                        source.a();
                    }
                } catch (Throwable e) {
                    source.a(e);
                }
            }
        });
    }
}
