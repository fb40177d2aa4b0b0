/*
 * Mirrors a task's lifecycle onto an optional LoadingView. Each callback does nothing while no
 * view is set. onStart2 and onComplete hide the progress indicator, onCancel shows it with the
 * export_notes text, and onError passes the throwable to the view.
 */
package com.lorsalin.notewidget.export.mail;

import com.lorsalin.notewidget.R;
import com.fenlavo.task.observer.SimpleObserver;
import com.fenlavo.view.contract.LoadingView;

public class ExportNotesListener extends SimpleObserver<String> {

    //region Dependencies
    private LoadingView view;
    //endregion

    //region Setters

    public void setView(LoadingView view) {
        // May be null; every callback checks for that before touching the view.
        this.view = view;
    }
    //endregion

    //region Observer
    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.showError(e);
        }
    }

    @Override
    public void onStart2() {
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onCancel() {
        if (view != null) {
            // Progress is shown here with the export_notes message, not when the task starts.
            view.showProgressResource(R.string.export_notes);
        }
    }

    @Override
    public void onComplete() {
        if (view != null) {
            view.hideProgress();
        }
    }
    //endregion
}
