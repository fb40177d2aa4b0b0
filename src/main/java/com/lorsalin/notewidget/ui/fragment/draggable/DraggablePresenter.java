/*
 * Presenter contract for a draggable notes pane; setters return the presenter for chaining, and
 * Callback supplies onSuccess and onError.
 */
package com.lorsalin.notewidget.ui.fragment.draggable;

import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.rx.Callback;

interface DraggablePresenter extends Callback {

    DraggablePresenter setMode(int mode);

    DraggablePresenter setNoteId(long noteId);

    DraggablePresenter loadItemsFor(Note note);

    DraggablePresenter attachView(DraggableView view);

    DraggablePresenter loadNotes();
}
