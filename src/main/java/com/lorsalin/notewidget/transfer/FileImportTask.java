/*
 * Loads notes from a file path in the background and reports them to the task's observers on the
 * main thread. A path set by setFilePath that contains the JSON extension is read through
 * readJsonFile and parseJson. Any other path goes through readFile and parseText. The path is
 * cleared on completion, error and reset, so each run needs a new setFilePath call, and
 * isDataAvailable is false until then.
 */
package com.lorsalin.notewidget.transfer;

import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

class FileImportTask extends BaseLoadTask {
    private String filePath;
    public static String TASK_NAME = "LoadFromFileTask";

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        // Clearing the path makes isDataAvailable false until a new path is set.
        filePath = null;
    }

    @Override
    protected void execute() {
        // The read runs on the io scheduler and results arrive on the Android main thread. The
        // Disposable is kept in the inherited subscription field.
        subscription = Single.create(
                new SingleOnSubscribe<List<NoteDto>>() {
                    @Override
                    public void subscribe(SingleEmitter<List<NoteDto>> emitter) throws Exception {
                        try {
                            // A disposed emitter means the subscriber is gone, so no file is read.
                            if (!emitter.isDisposed()) {
                                List<NoteDto> result;
                                if (filePath.contains(NData.getInstance().jsonExtension)) {

                                    String json = readJsonFile(filePath);
                                    result = parseJson(json);
                                } else {
                                    // readFile returns null for a missing file. parseText then
                                    // fails inside its own try and returns an empty list, so
                                    // success is reported with no notes.
                                    String text = readFile(filePath);
                                    result = parseText(text);
                                }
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
                    public void onSuccess(List<NoteDto> result) {
                        // The notes are published before onComplete clears the path.
                        FileImportTask.this.onSuccess(result);
                        FileImportTask.this.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        FileImportTask.this.onError(throwable);
                    }
                });
    }

    @Override
    public boolean isDataAvailable() {
        // A null or empty path keeps the task from running.
        return TextHelper.isNotEmpty(filePath);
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
        filePath = null;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        filePath = null;
    }
}
