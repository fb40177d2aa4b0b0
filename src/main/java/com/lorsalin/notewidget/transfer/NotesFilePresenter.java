/*
 * Adds file import and mail export to the base presenter. importFile resets FileImportTask, sets
 * the path and submits it. exportNotes hands the loaded notes to ExportedNotesMailTask. onSuccess
 * attaches both listeners and calls runIfAvailable on each task, and onError detaches them.
 */
package com.lorsalin.notewidget.transfer;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.export.mail.ExportedNotesMailTask;
import com.lorsalin.notewidget.tools.AppServices;
import com.fenlavo.task.observer.SimpleObserver;
import com.fenlavo.task.observer.TaskObserver;

public class NotesFilePresenter extends NotesBasePresenter {

    private final FileImportTask fileTask = new FileImportTask();
    private final ExportedNotesMailTask exportTask = new ExportedNotesMailTask();
    /**
     * Handles the view like the base listeners, but onCancel shows the export progress text.
     */
    private final TaskObserver<String> exportListener = new SimpleObserver<String>() {
        @Override
        public void onError(Throwable e) {
            if (null != view) {
                view.showError(e);
                view.hideProgress();
            }
        }

        @Override
        public void onStart2() {
            if (null != view) {
                view.hideProgress();
            }
        }

        @Override
        public void onCancel() {
            if (null != view) {
                view.showProgressResource(R.string.export_notes);
            }
        }

        @Override
        public void onComplete() {
            if (null != view) {
                view.hideProgress();
            }
        }
    };

    @Override
    public void onSuccess() {
        super.onSuccess();

        fileTask.observe(loadListener);
        fileTask.runIfAvailable();
        exportTask.observe(exportListener);
        exportTask.runIfAvailable();
    }

    @Override
    public void onError() {
        super.onError();
        fileTask.removeObserver(loadListener);
        exportTask.removeObserver(exportListener);
    }

    public void importFile(String filePath) {
        // reset clears any earlier path, so it has to come before setFilePath or the new path
        // would be wiped.
        fileTask.reset();
        fileTask.setFilePath(filePath);
        AppServices.getInstance().taskManager.execute(fileTask);
    }

    public void exportNotes() {
        // Exports the notes from the last load, which is null if nothing has been loaded yet.
        exportTask.setNotes(notes);
        AppServices.getInstance().taskManager.execute(exportTask);
    }

}
