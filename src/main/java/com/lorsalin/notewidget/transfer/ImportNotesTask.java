/*
 * Writes a list of NoteDto into NoteRepository on the io scheduler and signals completion or error
 * on the main thread. setNotes stores the list and the replace flag, and isDataAvailable requires
 * a non-empty list. The list is dropped after completion or an error, so a retry needs fresh
 * notes.
 */
package com.lorsalin.notewidget.transfer;

import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.fenlavo.util.CollectionUtils;
import com.fenlavo.network.task.BaseTask;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

class ImportNotesTask extends BaseTask<Void> {

    private List<NoteDto> notes;
    private boolean replaceExisting;

    public void setNotes(List<NoteDto> notes, boolean replaceExisting) {
        // A disposed task ignores new notes and keeps whatever was set before.
        if (!isDisposed()) {
            this.notes = notes;
            this.replaceExisting = replaceExisting;
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        notes = null;
    }

    @Override
    protected void execute() {
        subscription = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                try {
                    // The write is skipped when the subscriber has already disposed, and then
                    // neither completion nor an error is signalled.
                    if (!emitter.isDisposed()) {
                        // replaceExisting is passed straight to NoteRepository.importNotes, and
                        // any exception it throws is reported through onError.
                        NoteRepository.getInstance().importNotes(notes, replaceExisting);
                        emitter.onComplete();
                    }
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        ImportNotesTask.this.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ImportNotesTask.this.onError(throwable);
                    }
                });
    }

    @Override
    public boolean isDataAvailable() {
        return CollectionUtils.isNotEmpty(notes);
    }

    @Override
    public boolean allowsRetry() {
        return !isDisposed();
    }

    @Override
    public String getTaskName() {
        return "ImportNotesTask";
    }

    @Override
    public void onComplete() {
        super.onComplete();

        // Dropping the list makes isDataAvailable false, so the same notes are not imported twice
        // without a new setNotes call.
        notes = null;
    }
}
