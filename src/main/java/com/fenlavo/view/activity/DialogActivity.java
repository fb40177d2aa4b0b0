/*
 * Base activity that gives subclasses a blocking progress dialog, MessageDialog builders for
 * confirm, message and error prompts, and no-op callbacks for the dialog and loading contracts.
 * onCreate passes the launch intent and its extras to handleIntent and handleExtras. onNewIntent
 * passes only the extras on. The progress dialog and its message are shared state: showProgress
 * sets both, hideProgress clears both, and onPause calls hideProgress so no progress dialog
 * outlives the paused screen.
 */
package com.fenlavo.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlavo.view.contract.LoadingView;
import com.fenlavo.view.dialog.MessageDialog;

public class DialogActivity extends AppCompatActivity implements MessageDialog.ActionListener, LoadingView {

    /**
     * Null whenever no progress is shown. It is paired with progressMessage, which holds the text
     * the current progress dialog was opened with.
     */
    private ProgressDialog progressDialog;
    private String progressMessage;

    /**
     * Builds a yes/no dialog that reports clicks back to this activity, tagged with the given
     * action. The caller still has to show the dialog.
     */
    public MessageDialog showConfirmDialog(final String title, final String message, final String action) {
        return new MessageDialog.MessageBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(android.R.string.yes)
                .setNegativeText(android.R.string.no)
                .setAction(action)
                .build()
                .setListener(this);
    }

    @Override
    public void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Both fields are cleared even when the dialog was already gone, so the next showProgress
        // starts from a blank state.
        this.progressDialog = null;
        this.progressMessage = null;
    }

    protected void handleExtras(final Bundle extras) {
        // nothing to do
    }

    @Override
    public void onPositive(final String action, final Object tag) {
        // nothing to do
    }

    @Override
    public void showProgressResource(final int message) {
        showProgress(getString(message));
    }

    @Override
    public void showError(final Throwable t) {
        createErrorDialog(t).showIn(this);
    }

    public MessageDialog createMessageDialog(final String title, final String message) {
        return new MessageDialog.MessageBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(android.R.string.ok)
                .build();
    }

    public MessageDialog createErrorDialog(final Throwable t) {
        return new MessageDialog.MessageBuilder()
                .setTitle("Error")
                .setMessage(t.getMessage())
                .setPositiveText(android.R.string.ok)
                .build();
    }

    @Override
    public void onNegative(final String action, final Object tag) {
        // nothing to do
    }

    @Override
    public void showProgress(final String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // If the same text is already on screen, the dialog is kept rather than reopened.
            // Other text closes it, so a new dialog opens with the new text.
            if (this.progressMessage.equals(message)) {
                return;
            } else {
                hideProgress();
            }
        }
        this.progressMessage = message;
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it. It stays
        // until hideProgress or onPause.
        this.progressDialog = ProgressDialog.show(this, null, progressMessage, true, false);
    }

    @Override
    public void onRetry() {
        // nothing to do
    }

    @Override
    public void onNeutral(final String action, final Object tag) {
        // nothing to do
    }

    protected void handleIntent(final Intent intent) {
        // nothing to do
    }

    @Override
    public void onDismiss(final String action, final Object tag) {
        // nothing to do
    }

    @Override
    public void onFinish() {
        // nothing to do
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // handleIntent runs before handleExtras. The extras bundle may be null when the intent
        // carries none.
        handleIntent(intent);
        handleExtras(extras);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Unlike onCreate, only the extras are handled here; handleIntent is not called.
        final Bundle extras = intent.getExtras();
        handleExtras(extras);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    @Override
    public void setTitle(final int titleId) {
        // Resolves the string resource and routes it through the CharSequence overload below.
        final String title = getString(titleId);
        setTitle(title);
    }

    @Override
    public void setTitle(final CharSequence title) {
        final ActionBar currentActionBar = getSupportActionBar();
        // Only the support action bar title is set. Without an action bar the call changes
        // nothing.
        if (currentActionBar != null) {
            currentActionBar.setTitle(title);
        }
    }

}
