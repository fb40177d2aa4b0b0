/*
 * Wraps the database-level repository of the same simple name, which is why every call to it is
 * fully qualified. Every Observable-returning method is cold: nothing runs until subscription. The
 * work then runs on the subscribing thread, emits one list and completes, or routes any Throwable
 * to onError. Entry lists for the note grid always begin with every TrashCell constant, followed
 * by notes.
 */
package com.lorsalin.notewidget.model.data;

import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.TrashCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Public access to db model, provides simple methods to load notes with some data wrappers (CellItem or Note)
 */
public final class NoteRepository {

    /**
     * The id argument is passed on as a position to findNoteByPosition.
     */
    public static CellItem getEntryById(int id) {
        com.lorsalin.notewidget.model.db.NoteRepository repository = com.lorsalin.notewidget.model.db.NoteRepository.getInstance();
        return repository.findNoteByPosition(id);
    }

    public Observable<List<Item>> loadItems(final Note note) {
        return Observable.create(new ObservableOnSubscribe<List<Item>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Item>> source) {
                try {
                    // The disposal check skips the query when the subscriber has already gone; it
                    // is checked only once, before the work starts.
                    if (!source.isDisposed()) {
                        List<Item> items = com.lorsalin.notewidget.model.db.NoteRepository.getInstance().getItemsByNote(note);
                        // The raw ArrayList cast requires getItemsByNote to return an ArrayList;
                        // any other list type raises ClassCastException, which the catch turns
                        // into onError.
                        source.onNext((ArrayList)items);
                        source.onComplete();
                    }
                } catch (Throwable e) {
                    // Any Throwable, including runtime errors, is handed to source.onError(e) instead of
                    // leaving this method.
                    source.onError(e);
                }
            }
        });
    }

    public Observable<List<CellItem>> updateNotes(final Note note, final List<Note> notes) {
        return Observable.create(new ObservableOnSubscribe<List<CellItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CellItem>> source) {
                try {
                    if (!source.isDisposed()) {
                        //clear note and update adapter
                        com.lorsalin.notewidget.model.db.NoteRepository.getInstance().moveItemsToTrash(note);
                        com.lorsalin.notewidget.model.db.NoteRepository.getInstance().deleteNote(note);
                        List<CellItem> entries = buildEntries(notes);
                        source.onNext(entries);
                        source.onComplete();
                    }
                } catch (Throwable e) {
                    source.onError(e);
                }
            }
        });
    }

    public Observable<List<Item>> searchItems(final String query) {
        return Observable.create(new ObservableOnSubscribe<List<Item>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Item>> source) {
                try {
                    if (!source.isDisposed()) {
                        // Matching is done case-insensitively by the database repository method.
                        List<Item> resultList = com.lorsalin.notewidget.model.db.NoteRepository.getInstance().searchItemsIgnoreCase(query);
                        source.onNext(resultList);
                        source.onComplete();
                    }
                } catch (Throwable e) {
                    source.onError(e);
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
        entries.addAll(Arrays.asList(TrashCell.values()));//always head trash helper cell
        // Notes pass through the database repository's reorderNotes before being appended after
        // the trash cells.
        entries.addAll(com.lorsalin.notewidget.model.db.NoteRepository.getInstance().reorderNotes(notes));
        return entries;
    }

    public Observable<List<CellItem>> buildEntriesAsync(final List<Note> notes) {
        return Observable.create(new ObservableOnSubscribe<List<CellItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CellItem>> source) {
                try {
                    if (!source.isDisposed()) {
                        // This shares buildEntries with updateNotes, so both emit trash cells
                        // first, followed by reordered notes.
                        List<CellItem> entries = buildEntries(notes);
                        source.onNext(entries);
                        source.onComplete();
                    }
                } catch (Throwable e) {
                    source.onError(e);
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
        // The first note returned here is dropped below, and the rest keep the order getAllNotes
        // gives, without the reorderNotes step used by buildEntries. With an empty result,
        // remove(0) throws, and buildEntryListAsync reports that through onError.
        List<Note> notes = com.lorsalin.notewidget.model.db.NoteRepository.getInstance().getAllNotes();
        //remove first trash note
        notes.remove(0);
        entries.addAll(notes);
        return entries;
    }

    public Observable<List<Note>> getNotesAsync() {
        return Observable.create(new ObservableOnSubscribe<List<Note>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Note>> source) {
                try {
                    if (!source.isDisposed()) {
                        List<Note> notes = getNotes();
                        source.onNext(notes);
                        source.onComplete();
                    }
                } catch (Throwable e) {
                    source.onError(e);
                }
            }
        });
    }

    public Observable<List<CellItem>> buildEntryListAsync() {
        return Observable.create(new ObservableOnSubscribe<List<CellItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CellItem>> source) {
                try {
                    if (!source.isDisposed()) {
                        List<CellItem> entries = buildEntryList();
                        source.onNext(entries);
                        source.onComplete();
                    }
                } catch (Throwable e) {
                    source.onError(e);
                }
            }
        });
    }
}
