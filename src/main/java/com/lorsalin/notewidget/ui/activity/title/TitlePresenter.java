/*
 * Declares what the title screen needs from its presenter: attaching the view, loading,
 * rebuilding, saving and searching notes, plus the inherited Callback methods.
 */
package com.lorsalin.notewidget.ui.activity.title;

import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.rx.Callback;

import java.util.List;

interface TitlePresenter extends Callback {
    void attachView(TitleScreenView titleScreenView);

    void loadAllNotes();

    void loadNotesAround(Note note, List<Note> list);

    void saveNotes(List<Note> list);

    void search(String query);

    void updateNotes(List<Note> list);
}
