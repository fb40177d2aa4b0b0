/*
 * Imports notes from an incoming Intent. importIntent resets the intent task, gives it the intent
 * and submits it to the shared task manager. onSuccess attaches the load listener and calls
 * runIfAvailable, and onError detaches it.
 */
package com.lorsalin.notewidget.transfer;

import android.content.Intent;

import com.lorsalin.notewidget.tools.AppServices;

public class IntentImportPresenter extends NotesBasePresenter {

    private final IntentImportTask intentTask = new IntentImportTask();

    @Override
    public void onSuccess() {
        super.onSuccess();

        intentTask.observe(loadListener);
        intentTask.runIfAvailable();
    }

    @Override
    public void onError() {
        super.onError();
        intentTask.removeObserver(loadListener);
    }

    public void importIntent(Intent intent) {
        intentTask.reset();
        intentTask.setIntent(intent);
        AppServices.getInstance().taskManager.execute(intentTask);
    }

}
