/*
 * A fragment that keeps one progress dialog reference and builds message, confirmation and error
 * dialogs through MessageBuilder. showProgress records the text it shows, so a repeat call with
 * the same text keeps the open dialog, while new text replaces it. hideProgress and onPause tear
 * the dialog down. Its ActionListener and LoadingView callbacks are empty, so reacting to dialog
 * buttons, retry or finish needs a subclass to override them.
 */
package com.fenlavo.view.fragment;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenlavo.view.contract.LoadingView;
import com.fenlavo.view.dialog.MessageDialog;
import com.fenlavo.view.dialog.MessageDialog.ActionListener;
import com.fenlavo.view.dialog.MessageDialog.MessageBuilder;

public class ProgressDialogFragment extends Fragment implements ActionListener, LoadingView {

    /**
     * Null whenever no progress dialog is held; currentMessage holds the text of that dialog.
     */
    private ProgressDialog progressDialog;
    private String currentMessage;

    public MessageDialog createDialog(int title, int message) {
        return new MessageBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(android.R.string.ok)
                .build();
    }

    /**
     * Builds a yes/no dialog tagged with actionId and routes its button presses back to this
     * fragment's ActionListener methods.
     */
    public MessageDialog createConfirmDialog(String title, String message, String actionId) {
        return ((MessageDialog.MessageBuilder) new MessageBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(android.R.string.yes)
                .setNegativeText(android.R.string.no)
                .setAction(actionId))
                .build()
                .setListener(this);
    }

    @Override
    public void onPositive(String action, Object callData) {

    }

    @Override
    public void onNegative(String action, Object callData) {

    }

    @Override
    public void onNeutral(String action, Object callData) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDismiss(String action, Object callData) {

    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Both fields are reset even if the dialog was already gone, so the next showProgress
        // starts from a clean state.
        progressDialog = null;
        currentMessage = null;
    }

    @Override
    public void showProgressResource(int iMessage) {
        // getString needs the fragment attached to a context. The resolved text then follows the
        // same path as showProgress.
        showProgress(getString(iMessage));
    }

    @Override
    public void showProgress(String sMsg) {
        Context context = getContext();
        // A detached fragment has no context to show a dialog in, so the call is dropped.
        if (context == null) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            // For example, calling showProgress("Saving") twice leaves the first dialog in place.
            // Calling showProgress("Uploading") next dismisses it and opens a new one.
            if (currentMessage.equals(sMsg)) return;
            hideProgress();
        }
        currentMessage = sMsg;
        // The dialog has a null title, an indeterminate spinner, and is not cancelable, so the
        // back key cannot close it.
        progressDialog = ProgressDialog.show(context, null, currentMessage, true, false);
    }

    @Override
    public void showError(Throwable throwable) {
        createErrorDialog(throwable)
                .showIn(getActivity());
    }

    public void showDoneDialog(String message) {
        createMessageDialog("Done", message).showCurrent();
    }

    public MessageDialog createMessageDialog(String title, String message) {
        return new MessageBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(android.R.string.ok)
                .build();
    }

    public MessageDialog createErrorDialog(Throwable throwable) {
        return new MessageBuilder()
                .setTitle("Error")
                .setMessage(throwable.getMessage())
                .setPositiveText(android.R.string.ok)
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the visible fragment. A later
        // showProgress opens a new one.
        hideProgress();
    }

}
