/*
 * Runs the DTO-based export on an IO thread. It builds the text and JSON from the supplied NoteDto
 * list, keeping only synced items, writes to NData's notes file path and, on the main thread,
 * delivers the text, opens the share chooser and signals completion. Errors, including the
 * empty-notes error, go to deliverError. Notes must be set before execute.
 */
package com.lorsalin.notewidget.export.mail;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.fenlavo.util.CollectionUtils;

import java.util.List;

public class ExportedNotesMailTask extends BaseNotesMailTask {

    /**
     * Same string as DbNotesMailTask.taskName.
     */
    public static String taskName = "SendNotesByMailTask";

    private List<NoteDto> notes;

    public void setNotes(List<NoteDto> notes) {
        this.notes = notes;
    }

    //region DeliverResult
    @Override
    public void deliverResult(String data) {
        super.deliverResult(data);

        shareNotes(data);
    }
    //endregion

    //region Execute
    @Override
    protected void execute() {
        this.disposable = Single.create(new SingleOnSubscribe<String>() {
            public void subscribe(final SingleEmitter<String> subscriber) throws Exception {
                try {
                    if (!subscriber.isDisposed()) {
                        // A null or empty list makes the builder throw the empty-notes error,
                        // which is routed through tryOnError below.
                        String data = buildAndSendNotesFromModels(notes, NData.getInstance().getNotesFilePath());

                        subscriber.onSuccess(data);
                    }
                } catch (Throwable e) {
                    subscriber.tryOnError(e);
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<String>() {
                    // Completion is signalled only after the result has been delivered and the
                    // share chooser started.
                    public void onSuccess(String s) {
                        deliverResult(s);
                        notifyCompleted();
                    }

                    //region Rx: OnError
                    public void onError(Throwable e) {
                        ExportedNotesMailTask.this.deliverError(e);
                    }
                });
    }
    //endregion

    @Override
    public boolean isDataAvailable() {
        // Also false when setNotes was never called, since the field is then null.
        return CollectionUtils.isNotEmpty(notes);
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    @Override
    public String getTaskName() {
        return ExportedNotesMailTask.taskName;
    }
}
