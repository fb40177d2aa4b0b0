/*
 * Loads notes and note items for DraggableFragment through NoteRepository, collecting each
 * subscription in a CompositeDisposable. loadNotes sends the list to the view and then picks a
 * starting note by mode; the fragment's spinner listener turns that selection into a loadItemsFor
 * call. onError saves the selected position in mode 2 and disposes pending work, replacing the
 * composite so later loads still run.
 */
package com.lorsalin.notewidget.ui.fragment.draggable;

import com.lorsalin.notewidget.model.data.NoteRepository;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.rx.RxUtils;

import java.util.List;

class DraggablePresenterImpl implements DraggablePresenter {

    private DraggableView view;
    private NoteRepository settings;
    private io.reactivex.disposables.CompositeDisposable disposables;

    private long noteId;
    private int mode;

    DraggablePresenterImpl() {
        this.settings = new NoteRepository();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Mode 1 picks the last index whose note id equals noteId, else 0; mode 2 restores the saved
     * position, default 1, capped to the last index, so 3 notes and a saved 5 select 2, and an
     * empty list gives -1. Other modes select 0.
     */
    private void selectPosition(List<Note> notes) {
        int selectedPosition = 0;

        switch (mode) {
            case 1:
                for (int i = 0; i < notes.size(); i++) {
                    Note note = notes.get(i);
                    if (note.getId() == noteId)
                        selectedPosition = i;
                }
                break;
            case 2:
                selectedPosition = DataManager.getInstance().getPrefs().getInt("spinnerRightListPosition", 1);

                if (selectedPosition >= notes.size())
                    selectedPosition = notes.size() - 1;

                break;
        }

        if (view != null)
            view.selectItem(selectedPosition);
    }

    @Override
    public DraggablePresenter setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public DraggablePresenter setNoteId(long noteId) {
        this.noteId = noteId;
        return this;
    }

    @Override
    public DraggablePresenter loadItemsFor(Note note) {
        // Null notes are ignored and nothing is subscribed.
        if (note == null) return this;

        io.reactivex.disposables.Disposable dispose = RxUtils.subscribe(settings.loadItems(note),
                new io.reactivex.observers.DisposableObserver<List<Item>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(List<Item> items) {
                        if (view != null)
                            view.showItems(items);
                    }

                    // On a load error the view is not updated and keeps its current items.
                    @Override
                    public void onError(Throwable error) {

                    }
                });

        disposables.add(dispose);
        return this;
    }

    @Override
    public DraggablePresenter attachView(DraggableView view) {
        this.view = view;
        return this;
    }

    /**
     * Does nothing for any mode.
     */
    @Override
    public void onSuccess() {
        switch (mode) {
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    public void onError() {
        if (view != null)
            if (mode == 2) {
                int index = view.getItemCount();
                // Read back by selectPosition in mode 2 as spinnerRightListPosition.
                DataManager.getInstance().getPrefs().putInt("spinnerRightListPosition", index);
            }

        // A disposed CompositeDisposable disposes anything added to it later, so a new one
        // replaces it for subsequent loads.
        disposables.dispose();
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public DraggablePresenter loadNotes() {
        io.reactivex.disposables.Disposable disposable = RxUtils.subscribe(settings.getNotesAsync(), new io.reactivex.observers.DisposableObserver<List<Note>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(List<Note> notes) {
                if (view != null)
                    view.showNotes(notes);

                // Runs even with no view attached; selectPosition checks the view itself.
                selectPosition(notes);
            }

            @Override
            public void onError(Throwable error) {
            }
        });

        disposables.add(disposable);
        return this;
    }

}
