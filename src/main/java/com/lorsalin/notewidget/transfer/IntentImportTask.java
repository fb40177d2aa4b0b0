package com.lorsalin.notewidget.transfer;

import android.content.Intent;

import com.lorsalin.notewidget.model.dto.NoteDto;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads notes from the data URI or the shared text of an incoming Intent. The intent is cleared
 * on completion, error and reset.
 */
class IntentImportTask extends BaseLoadTask {
    private Intent intent;
    public static String TASK_NAME = "LoadFromIntentTask";

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        intent = null;
    }

    @Override
    protected void execute() {
        subscription = Single.create(
                new SingleOnSubscribe<List<NoteDto>>() {
                    @Override
                    public void subscribe(SingleEmitter<List<NoteDto>> emitter) throws Exception {
                        try {
                            if (!emitter.isDisposed()) {
                                // Shared text (SEND) comes as EXTRA_TEXT with no data and takes
                                // the plain-text parse; an intent with neither fails early.
                                List<NoteDto> result = intent.getData() != null ? parseIntent(intent)
                                        : parseText(intent.getStringExtra(Intent.EXTRA_TEXT).toString());
                                // parseIntent catches its own errors and returns an empty list, so
                                // this normally succeeds even when nothing was parsed.
                                emitter.onSuccess(result);
                            }
                        } catch (Throwable e) {
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<NoteDto>>() {
                    @Override
                    public void onSuccess(List<NoteDto> noteDtos) {
                        // The result is delivered before onComplete clears the intent.
                        IntentImportTask.this.onSuccess(noteDtos);
                        IntentImportTask.this.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        IntentImportTask.this.onError(throwable);
                    }
                });
    }

    @Override
    public boolean isDataAvailable() {
        // Only a null intent blocks the run. Missing data and text fail inside execute.
        return intent != null;
    }

    @Override
    public boolean allowsRetry() {
        return !isDisposed();
    }

    @Override
    public String getTaskName() {
        return TASK_NAME;
    }

    @Override
    public void reset() {
        super.reset();
        intent = null;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        intent = null;
    }
}
