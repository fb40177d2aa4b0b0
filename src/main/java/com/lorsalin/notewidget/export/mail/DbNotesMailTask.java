/*
 * Runs the database-backed export on an IO thread. It marks every supplied note as checked, builds
 * the text and JSON at the notes file path, then, on the main thread, delivers the text, opens the
 * share chooser and signals completion. Failures go to deliverError without completion. setNotes
 * must be called before execute; isDataAvailable reports false for a null or empty list.
 */
package com.lorsalin.notewidget.export.mail;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.Note;
import com.fenlavo.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class DbNotesMailTask extends BaseNotesMailTask {

    /**
     * Same string as ExportedNotesMailTask.taskName, so both tasks report the same name.
     */
    public static String taskName = "SendNotesByMailTask";

    private List<Note> notes;

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    //region DeliverResult
    @Override
    public void deliverResult(String data) {
        // The base delivery runs first; sharing follows only after the result has been handed on.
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
                    // If the subscription was disposed before running, nothing is built or
                    // emitted.
                    if (!subscriber.isDisposed()) {
                        // Mark every note so all of them get exported
                        for (Note note : notes) {
                            // The caller's Note objects keep checked = true afterwards; nothing
                            // here saves or resets the flag.
                            note.checked = true;
                        }

                        String data = buildAndSendNotesFromDb(notes, Arrays.asList(NData.getInstance().getNotesFilePath()));

                        subscriber.onSuccess(data);
                    }
                } catch (Throwable e) {
                    // tryOnError drops the error quietly if the subscriber is already disposed,
                    // instead of sending it to RxJava's global error handler.
                    subscriber.tryOnError(e);
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<String>() {
                    // notifyCompleted is called only on success and only after deliverResult has
                    // opened the share chooser.
                    public void onSuccess(String s) {
                        deliverResult(s);
                        notifyCompleted();
                    }

                    //region Rx: OnError
                    public void onError(Throwable e) {
                        DbNotesMailTask.this.deliverError(e);
                    }
                });
    }
    //endregion

    @Override
    public boolean isDataAvailable() {
        return CollectionUtils.isNotEmpty(notes);
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    @Override
    public String getTaskName() {
        return DbNotesMailTask.taskName;
    }
}
