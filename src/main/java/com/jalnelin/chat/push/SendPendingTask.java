/*
 * Resends every queued OutMessage from the repository on a background thread, using its stored
 * serialized body, tokens and message id. A successful send deletes that queue entry, and a failed
 * one stays queued for the next sendPendingMessages call.
 */
package com.jalnelin.chat.push;

import android.os.AsyncTask;

import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.db.OutMessage;

import java.util.List;

class SendPendingTask extends AsyncTask<Void, Void, Void> {

    private MessageSender sender = new MessageSender();

    protected Void runInBackground(Void... params) {
        List<OutMessage> messages = NoteRepository.getInstance().getAllOutMessages();
        for (final OutMessage outMessage : messages) {
            // A queued message is removed once it has been delivered.
            sender.setCallback(new MessageSender.SendCallback() {
                @Override
                public void onSuccess(int code, String reply) {
                    NoteRepository.getInstance().deleteOutMessage(outMessage);
                }

                @Override
                public void onFailure(int code, String reply) {
                }
            });
            sender.sendSerialized(outMessage.message, outMessage.gcmTokens, outMessage.messageId);
        }
        return null;
    }

    protected void onResult(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onResult(result);
    }
}
