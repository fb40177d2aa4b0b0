/*
 * Sends push messages to a set of recipients through an FCM-style HTTP endpoint, and stores them
 * in an outgoing queue when they cannot be sent. Most send methods copy their arguments into
 * shared fields and start an AsyncTask whose background step builds a PushMessage from those
 * fields. sendMessage compresses that message, derives a request code and either posts the message
 * or queues it. Posting splits the compressed text into pages of at most 4000 characters and sends
 * each page as its own JSON request, reporting each HTTP result to the single callback field.
 */
package com.jalnelin.chat.push;

import android.os.AsyncTask;

import com.jalnelin.chat.model.CollapsingPushRequest;
import com.jalnelin.chat.model.PushAction;
import com.jalnelin.chat.model.PushMessage;
import com.jalnelin.chat.model.PushRequest;
import com.lorsalin.notewidget.model.dto.CommentDto;
import com.lorsalin.notewidget.model.dto.DetailDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.db.serializer.LongHashSet;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.fenlavo.network.HttpClient;
import com.fenlavo.network.HttpRequest;

import java.util.Set;

class MessageSender {
    /**
     * Shared by every send path and read when a request is built, so it holds whatever the most
     * recent send call stored.
     */
    private Set<String> recipients;
    private LongHashSet serializer;
    private PushAction messageType;

    private CommentDto commentData;
    private NoteDto noteData;
    private DetailDto responseData;

    /**
     * One callback serves every chunk, and sendMessage replaces it on each send made while
     * connected.
     */
    private SendCallback callback;

    //region SendCallback

    public interface SendCallback {
        void onSuccess(int statusCode, String reason);
        void onFailure(int statusCode, String reason);
    }

    //endregion

    //region MessageSender

    private void sendMessage(PushMessage message) {
        // Nothing is sent or queued until this device has a nonzero digit id.
        if (message == null || NUser.getInstance().getDeviceDigitId() == 0)
            return;

        String messageStr = DataManager.getInstance().toCompressedString(message);
        // The same code goes with every chunk and with any queued copy of the message.
        long uniqueCode = PushAction.requestCode(message);

        // When billing.checkConnection(false) is false, the compressed message is handed to
        // saveOutMessage with its recipients and code instead of being posted.
        if (AppServices.getInstance().billing.checkConnection(false)) {
            Logger.debug("SendManager", "message.action: " + message.action);
            // A chunk that fails to post, as on a network error, queues the whole message in the
            // same way, so that sendPendingMessages sends it again.
            setCallback(new SendCallback() {
                @Override
                public void onSuccess(int statusCode, String reason) {
                }

                @Override
                public void onFailure(int statusCode, String reason) {
                    // Called once for each chunk that gets a non-200 reply, and each call stores
                    // the whole message, not just that chunk.
                    NoteRepository.getInstance().saveOutMessage(messageStr, recipients, uniqueCode);
                }
            });
            sendInChunks(messageStr, uniqueCode);
        } else {
            NoteRepository.getInstance().saveOutMessage(messageStr, recipients, uniqueCode);
        }
    }

    private void sendInChunks(String messageStr, long uniqueCode) {
        int length = messageStr.length();
        int maxChunkLength = 4000;
        // Pages are numbered 0 to maxPage. 9000 characters give maxPage 8999/4000 = 2 and chunks
        // [0,4000), [4000,8000) and [8000,9000); exactly 4000 give maxPage 0 and one chunk. An
        // empty string also gives maxPage 0, since -1/4000 truncates to 0, so one empty chunk is
        // sent.
        int maxPage = (length - 1) / maxChunkLength;
        for (int page = 0; page <= maxPage; page++) {

            int startIndex = page * maxChunkLength;
            int endIndex = startIndex + maxChunkLength;
            // Clamps the last page to the end of the string.
            if (endIndex > length) {
                endIndex = length;
            }

            String chunk = messageStr.substring(startIndex, endIndex);
            sendChunk(chunk, uniqueCode, page, maxPage);
        }
    }

    private void sendChunk(String chunk, long uniqueCode, int page, int maxPage) {
        HttpClient.HttpResponse response = null;
        try {
            PushRequest pushRequest;
            // A message that fits in one page is sent as a CollapsingPushRequest whose last
            // argument is the request code as a string. Multi-page messages use a plain
            // PushRequest that carries page and maxPage.
            if (maxPage == 0) {
                pushRequest = new CollapsingPushRequest(chunk,
                        uniqueCode,
                        page,
                        maxPage,
                        recipients,
                        String.valueOf(uniqueCode));
            } else {
                pushRequest = new PushRequest(chunk, uniqueCode, page, maxPage, recipients);
            }

            // Serialising with the runtime class keeps the extra fields of a CollapsingPushRequest
            // in the JSON.
            String requestStr = DataManager.getInstance().getGson().toJson(pushRequest, pushRequest.getClass());
            Logger.debug("SendManager", requestStr);

            HttpRequest request = new HttpRequest();
            request.setMethod("POST");
            request.addHeader("Content-Type", "application/json");
            // FCM send endpoint; a setting, so that runs and tests point it at this machine.
            request.setBaseUrl(System.getProperty("fcm.host", "http://127.0.0.1:8090/"));
            request.setPath("fcm/send");
            request.addHeader("Authorization", "key=FCM_SERVER_KEY_PLACEHOLDER");
            request.setBody(requestStr);
            response = new HttpClient().execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            int statusCode = response.getStatusCode();
            String reason = response.getBody();
            Logger.debug("SendManager", "statusCode: " + statusCode + "\nreason: " + reason);
            if (callback != null) {
                // Only status 200 counts as success; any other code goes to onFailure, with the
                // response body as the reason.
                if (statusCode == 200) {
                    callback.onSuccess(statusCode, reason);
                } else {
                    callback.onFailure(statusCode, reason);
                }
            }
        }
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    //endregion

    //region SendContactAsync

    protected void sendContacts(PushAction messageType, Set<String> recipients) {
        // The task reads these fields when it runs in the background, not when it is created.
        this.messageType = messageType;
        this.recipients = recipients;

        new SendContactTask().execute();
    }

    private class SendContactTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // A contact message carries only the action type.
            PushMessage message = new PushMessage(messageType);
            sendMessage(message);
            Logger.debug("SendManager", "SendContactAsync doInBackground");
            return null;
        }
    }

    //endregion

    //region SendCommentAsync

    protected void sendComment(CommentDto commentData, PushAction messageType, Set<String> recipients) {
        this.commentData = commentData;
        this.messageType = messageType;
        this.recipients = recipients;

        new SendCommentTask().execute();
    }

    private class SendCommentTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            PushMessage message = new PushMessage(commentData, messageType);
            sendMessage(message);
            Logger.debug("SendManager", "SendCommentAsync doInBackground");
            return null;
        }
    }

    //endregion

    //region SendExpNotesAsync

    protected void sendNote(NoteDto noteData, PushAction messageType, Set<String> recipients, LongHashSet serializer) {
        this.noteData = noteData;
        this.messageType = messageType;
        this.recipients = recipients;
        this.serializer = serializer;

        // The fields are stored before this check; with no recipients, no task is started and
        // nothing is queued.
        if (recipients == null || recipients.isEmpty()) {
            return;
        }

        new SendExpNotesTask().execute();
    }

    private class SendExpNotesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The serializer set goes into the message along with the note data.
            PushMessage message = new PushMessage(noteData, messageType, serializer);
            sendMessage(message);
            Logger.debug("SendManager", "SendExpNotesAsync doInBackground");
            return null;
        }
    }

    //endregion

    //region SendResponseAsync

    protected void sendResponse(DetailDto response, PushAction messageType, Set<String> recipients) {
        this.responseData = response;
        this.messageType = messageType;
        this.recipients = recipients;

        new SendResponseTask().execute();
    }

    private class SendResponseTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The response detail is wrapped with the action type, then sent or queued like any
            // other message.
            PushMessage message = new PushMessage(responseData, messageType);
            sendMessage(message);
            Logger.debug("SendManager", "SendResponseAsync doInBackground");
            return null;
        }
    }

    //endregion

    //region SendSerializedAsync

    protected void sendSerialized(String serializedStr, Set<String> recipients, long uniqueCode) {
        // Unlike the other send methods, this posts at once on the calling thread and starts no
        // task. The string is chunked as given, with no compression step here, and results go to
        // whichever callback was set last.
        this.recipients = recipients;

        sendInChunks(serializedStr, uniqueCode);
    }

    //endregion
}
