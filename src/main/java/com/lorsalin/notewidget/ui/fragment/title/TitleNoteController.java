package com.lorsalin.notewidget.ui.fragment.title;

import com.lorsalin.notewidget.export.mail.DbNotesMailTask;
import com.lorsalin.notewidget.export.mail.ExportNotesListener;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.rx.Callback;

import com.fenlavo.view.contract.LoadingView;

import java.util.List;

/**
 * Links the mail export task to a LoadingView. The view is attached in onSuccess and detached in
 * onError.
 */
public class TitleNoteController implements Callback {
    private LoadingView listener;
    private final DbNotesMailTask listModel = new DbNotesMailTask();
    private final ExportNotesListener listBinder = new ExportNotesListener();

    @Override
    public void onSuccess() {
        // The view is set on the listener before it is registered and a pending run starts.
        listBinder.setView(listener);
        listModel.observe(listBinder);
        listModel.runIfAvailable();
    }

    @Override
    public void onError() {
        // The listener is unregistered while the view is still set, and the view is cleared only afterwards.
        listModel.removeObserver(listBinder);
        listBinder.setView(null);
    }

    public void setListener(LoadingView listener) {
        this.listener = listener;
    }

    public void sendEvent(String key, int value) {
        // Stores the sort value as an int under its key.
        AppServices.getInstance().sortSettings.applySort(key, value);
    }

    public void loadNotes(List<Note> notes) {
        listModel.setNotes(notes);
        AppServices.getInstance().taskManager.execute(listModel);
    }
}
