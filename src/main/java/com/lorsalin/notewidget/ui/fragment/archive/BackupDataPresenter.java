/*
 * Loads backup listings for a BackupDataView. load calls onFinish on the view, then subscribes to
 * BackupFiles.subscribeBackups; each emitted TableData, or the error, reaches the view after a
 * call to onRetry. The stored subscription lets dispose cancel delivery.
 */
package com.lorsalin.notewidget.ui.fragment.archive;

import com.lorsalin.notewidget.backup.BackupFiles;
import com.table.model.TableData;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

class BackupDataPresenter {

    private BackupDataView view;

    private Disposable loadDisposable;

    BackupDataPresenter(BackupDataView view) {
        this.view = view;
    }

    void load() {
        view.onFinish();
        loadDisposable = BackupFiles.subscribeBackups(new DisposableObserver<TableData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(TableData files) {
                if (view != null) {
                    view.onRetry();
                    view.showData(files);
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                if (view != null) {
                    view.onRetry();
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Does nothing if load has not run yet or the subscription is already disposed.
     */
    void dispose() {
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
    }

}
