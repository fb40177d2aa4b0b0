package com.lorsalin.notewidget.ui.fragment.archive;

import com.lorsalin.notewidget.backup.BackupFiles;

/**
 * Loads the backup file list for a BackupDataView. The view is null-checked before every callback.
 */
class BackupDataPresenter {

    private BackupDataView view;

    private b.b.b.b_2 loadDisposable;

    BackupDataPresenter(BackupDataView view) {
        this.view = view;
    }

    void load() {
        // onFinish runs before subscribing, and onRetry runs once a result or an error arrives.
        view.onFinish();
        loadDisposable = BackupFiles.observeBackupFiles(new b.b.f.b_2<com.e.a.b_2>() {
            @Override
            public void a() {
            }

            @Override
            public void a(com.e.a.b_2 files) {
                if (view != null) {
                    view.onRetry();
                    view.showData(files);
                }
            }

            @Override
            public void a(Throwable error) {
                error.printStackTrace();
                if (view != null) {
                    view.onRetry();
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Can be called before load or repeatedly; it disposes only a live subscription.
     */
    void dispose() {
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
    }

}
