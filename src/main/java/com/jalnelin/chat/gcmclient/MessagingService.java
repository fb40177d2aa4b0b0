/*
 * Receives Firebase data messages and turns them into local note changes, notifications and in-app
 * broadcasts. onMessageReceived sends a payload with a non-empty "custom" entry down the JSON
 * notice path, which shows, updates or wipes by notice type. Any other payload is one page of a
 * PushMessage, which MessagePartAssembler joins before handleMessage acts on it. handleMessage
 * asks a NoteItemResolver whether to act, stores the title, details, color and response code in
 * fields that notifyNote and NotificationTask read later, and then dispatches on the message
 * action. A token refresh updates the stored registration and restarts the backend session for a
 * registered user.
 */
package com.jalnelin.chat.gcmclient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalnelin.chat.model.GCMBundle;
import com.jalnelin.chat.model.PushAction;
import com.jalnelin.chat.model.PushMessage;
import com.jalnelin.chat.push.CommentResultHandler;
import com.jalnelin.chat.push.ItemSyncHandler;
import com.jalnelin.chat.push.NoteSyncActions;
import com.jalnelin.chat.push.NoteSyncHandler;
import com.jalnelin.chat.push.PushSender;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.alarm.NotificationAlarm;
import com.lorsalin.notewidget.backend.BackendUserUpdater;
import com.lorsalin.notewidget.backend.ContactUpdateTask;
import com.lorsalin.notewidget.model.data.ContactData;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.GcmRegistrar;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.MessageActivity;
import com.lorsalin.notewidget.ui.activity.gcm.ReceiveNoteActivity;
import com.lorsalin.notewidget.ui.activity.gcm.TabGCMActivity;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;
import com.sdk.alarm.AlarmNotificationBuilder;
import com.sdk.model.Frequency;
import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService {

    private final String TAG = "GCMNotifIntentService";

    /**
     * Set by handleMessage for each message it acts on, and read later by notifyNote, listener
     * callbacks and showSimpleNotification. These fields therefore hold the values of the most
     * recent accepted PushMessage. responseCode also serves as the notification id.
     */
    private long responseCode;
    private String title;
    private String details;
    private int priority;


    /**
     * -----------------------------------
     * Push Messages
     * -----------------------------------
     */

    private void handleMessage(final PushMessage message) {
        if (message == null) return;

        // The resolver both decides whether to act and caches the note and item it looked up. The
        // DELETE_ITEM, RESTORE_ITEM, JOIN_CONTACT, REJECT_NOTE and ACCEPT_NOTE cases read those
        // through getNote and getItem, so they must use this same instance.
        NoteItemResolver noteItemResolver = new NoteItemResolver();
        boolean incoming = noteItemResolver.shouldNotify(message);
        Logger.debug(TAG, "incoming: " + incoming);
        Logger.debug(TAG, "action: " + message.action);

        if (incoming) {
            this.responseCode = PushAction.responseCode(message);
            this.title = message.buildTitle();
            this.details = message.getResponseText();
            this.priority = message.getItemStyle();

            final ContactData user = ContactData.fromMessage(message.sender);
            // Rendered at the platform's large notification icon width from the sender's contact
            // details, and shared by every notification this message creates.
            final Bitmap avatar = ViewHelper.loadAvatar(
                    (int) AppInitializer.getAppContext().getResources().getDimension(android.R.dimen.notification_large_icon_width),
                    user.name, user.address, user.initial, user.userId
            );
            Note note;
            switch (message.action) {
                // Accepts the note without a change listener, then notifies and tells open screens
                // to refresh all chats. The bundle carries 0 in place of a note id.
                case NOT_SYNC_USERS_NOTE:
                    NoteSyncActions.acceptNote(message.expNote, message.sender);
                    new NotificationTask(title, details, priority, avatar).scheduleNow(responseCode, this);
                    broadcastBundle(new GCMBundle(GCMBundle.SourceType.NONE, ChatTab.ALL, 0, responseCode));
                    break;
                case SYNC_USERS_NOTE:
                    // Unlike the case above, the listener passes the saved note to
                    // ContactUpdateTask together with the sender's members.
                    NoteSyncActions.acceptNoteWithListener(message.expNote, message.sender, new NoteSyncHandler.NoteListener() {
                        @Override
                        public void onNoteChanged(Note note) {
                            ContactUpdateTask.create(message.sender.members, note);
                        }
                    });
                    new NotificationTask(title, details, priority, avatar).scheduleNow(responseCode, this);
                    broadcastBundle(new GCMBundle(GCMBundle.SourceType.NONE, ChatTab.ALL, 0, responseCode));
                    break;
                case SEND_NOTE:
                    // Overrides the tap target so the notification opens ReceiveNoteActivity with
                    // the raw message JSON instead of MessageActivity. Nothing is stored or
                    // broadcast at this point.
                    new NotificationTask(title, details, priority, avatar) {
                        @Override
                        protected Intent createActivityIntent(Context context, SDKAlarm sdkAlarm, NotifyAction action) {
                            Intent intent = new Intent(MessagingService.this, ReceiveNoteActivity.class);
                            intent.putExtra("Message", message.rawJson);
                            return intent;
                        }
                    }.scheduleNow(responseCode, this);
                    break;
                case CHANGE_NOTE:
                    // The notification and broadcast wait until the changes are saved and the
                    // listener reports the updated note.
                    NoteSyncActions.acceptNoteChanges(message.expNote, message.sender, new NoteSyncHandler.NoteListener() {
                        @Override
                        public void onNoteChanged(final Note note) {
                            notifyNote(note, message, avatar);
                        }
                    });
                    break;
                case SEND_ITEM:
                    // Once the item is saved, notifies on its note. For a message from another
                    // user, it also sends an acceptance back to the sender.
                    NoteSyncActions.acceptNoteWithCallback(message.expNote, message.sender, new ItemSyncHandler.ItemListener() {
                        @Override
                        public void onItemSaved(Item dbItem, long relatedResponseCode) {
                            notifyNote(dbItem.note, message, avatar);
                            if (!message.isSentByCurrentUser()) {
                                // we should send accept message to sender
                                PushSender.acceptItem(message.expNote, message.sender);
                            }
                        }
                    });
                    break;
                case DELETE_ITEM:
                    // The item is the one the resolver found in trash, or null when it found none.
                    note = noteItemResolver.getNote();
                    NoteSyncActions.syncItem(noteItemResolver.getItem(), message.sender);
                    notifyNote(note, message, avatar);
                    break;
                case RESTORE_ITEM:
                    note = noteItemResolver.getNote();
                    Item item = noteItemResolver.getItem();
                    // The resolver leaves item null when the item is neither live nor in trash, so
                    // it is then fetched through the note path. A live item the resolver found is
                    // restored directly.
                    if (item == null) {
                        NoteSyncActions.acceptNoteWithCallback(message.expNote, message.sender, new ItemSyncHandler.ItemListener() {
                            @Override
                            public void onItemSaved(Item dbItem, long relatedResponseCode) {
                                // For the current user's own message, no notification is shown and
                                // no acceptance is sent; only a refresh broadcast for the note
                                // goes out.
                                if (!message.isSentByCurrentUser()) {
                                    notifyNote(dbItem.note, message, avatar);
                                    // we should send accept message to sender
                                    PushSender.acceptItem(message.expNote, message.sender);
                                } else {
                                    GCMBundle bundle = new GCMBundle(GCMBundle.SourceType.NOTE_ID, ChatTab.ALL,
                                            dbItem.note.getId(), responseCode);
                                    broadcastBundle(bundle);
                                }
                            }
                        });
                    } else {
                        NoteSyncActions.restoreItem(item, message.sender);
                        notifyNote(note, message, avatar);
                    }
                    break;
                // Acknowledgements only produce a notification. ACCEPT_COMMENT passes the resolver
                // but does nothing here.
                case ACCEPT_NOTE_CHANGES:
                case ACCEPT_ITEM:
                    new NotificationTask(title, details, priority, avatar).scheduleNow(responseCode, this);
                    break;
                case ACCEPT_COMMENT:
                    break;
                case SEND_COMMENT:
                    // Notifies on the owning note once the comment is saved and its note is found.
                    NoteSyncActions.saveAndHandleComment(message.expComment, message.sender, new CommentResultHandler.CommentResultListener() {
                        @Override
                        public void onCommentFound(Comment commentSource, Note noteOwner) {
                            notifyNote(noteOwner, message, avatar);
                        }
                    });
                    break;
                case SEND_CONTACT:
                    // The resolver accepts SEND_CONTACT even without a sender, so this check is
                    // what keeps a null sender out.
                    if (message.sender != null) {
                        // The notification appears only for an already known phone number and
                        // device. The sender record is saved and a refresh is broadcast in either
                        // case.
                        if (Contact.isKnownContact(message.sender.phoneNumber, message.sender.device.digitId())) {
                            new NotificationTask(title, details, priority, avatar).scheduleNow(responseCode, this);
                        }
                        NoteSyncActions.saveRecord(message.sender);
                        broadcastBundle(new GCMBundle(GCMBundle.SourceType.NONE, ChatTab.ALL, 0, responseCode));
                    }
                    break;
                case JOIN_CONTACT:
                    // Marks the sender's device as checked on the note, normalizes the note and
                    // notifies. It then records a JOIN_CONTACT comment before saving the sender
                    // and refreshing all chats. A missing note skips all of this.
                    note = noteItemResolver.getNote();
                    if (note != null) {
                        note.setDigitChecked(message.sender.device.digitId(), true);
                        NoteRepository.getInstance().normalizeNote(note);
                        notifyNote(note, message, avatar);
                        NoteRepository.getInstance().addComment(note.title, note.getUniqueId(), message.sender.device.digitId(), PushAction.JOIN_CONTACT);
                        NoteSyncActions.saveRecord(message.sender);
                        broadcastBundle(new GCMBundle(GCMBundle.SourceType.NONE, ChatTab.ALL, 0, responseCode));
                    }
                    break;
                case REJECT_NOTE:
                    // The resolver returns true for REJECT_NOTE only when it found the note. Here
                    // the comment is added before the sender's device is unchecked, whereas
                    // JOIN_CONTACT checks the device first.
                    note = noteItemResolver.getNote();
                    long digitCode = message.sender.device.digitId();
                    notifyNote(note, message, avatar);
                    NoteRepository.getInstance().addComment(note.title, note.getUniqueId(), digitCode, PushAction.REJECT_NOTE);
                    note.setDigitChecked(digitCode, false);
                    NoteRepository.getInstance().normalizeNote(note);
                    NoteSyncActions.saveRecord(message.sender);
                    break;
                // Records the acceptance with the JOIN_CONTACT comment type and saves the sender,
                // but leaves the note's checked devices unchanged.
                case ACCEPT_NOTE:
                    note = noteItemResolver.getNote();
                    notifyNote(note, message, avatar);
                    NoteRepository.getInstance().addComment(note.title, note.getUniqueId(),
                            message.sender.device.digitId(), PushAction.JOIN_CONTACT);
                    NoteSyncActions.saveRecord(message.sender);
                    break;
            }
        }
    }

    /**
     * Shows the notification for plain JSON notices. A missing title falls back to the app name
     * with line breaks removed. It is scheduled as DAYTIME and uses the responseCode field as its
     * id, which stays 0 until this service instance has handled a PushMessage.
     */
    private void showSimpleNotification(com.lorsalin.notewidget.network.PushMessage message) {
        if(message != null) {
            if(message.title == null) {
                message.title = getString(R.string.app_name).replace("\n", "");
            }
            new NotificationTask(message).scheduleDaytime(responseCode, this);
        }
    }

    @SuppressWarnings("Convert2Lambda")
    private void notifyNote(Note note, final PushMessage message, final Bitmap avatar) {
        if (note != null) {
            final long noteUniqueId = note.getUniqueId();
            final GCMBundle bundle = new GCMBundle(GCMBundle.SourceType.NOTE_ID, ChatTab.CHAT, note.getId(), noteUniqueId);
            if (!message.isSentByCurrentUser() && !TabGCMActivity.isActiveFor(noteUniqueId)) {
                new NotificationTask(title, details, priority, avatar) {
                    @Override
                    protected Intent createActivityIntent(Context context, SDKAlarm sdkAlarm, NotifyAction action) {
                        Intent intent = new Intent(context, TabGCMActivity.class);
                        intent.putExtra("GCMBundle", bundle);
                        return intent;
                    }
                }.scheduleNow(responseCode, this);
            }
            broadcastBundle(bundle);
        }
    }

    /**
     * -----------------------------------
     * Token Handling
     * -----------------------------------
     */

    @Override
    public void onNewToken(String token) {
        // Every token refresh goes through clearUserSession, which does nothing until a user is
        // registered.
        clearUserSession(token, this);
    }

    /**
     * For a registered user, stores the token, saves it on the user and restarts the backend
     * session. Any error is printed and swallowed, so the token callback does not throw from here.
     */
    private void clearUserSession(String token, Context ctx) {
        try {
            if (NUser.getInstance().isRegistered()) {
                GcmRegistrar.storeRegistrationId(ctx, token);
                NUser.getInstance().setDeviceToken(token);
                NUser.getInstance().save();
                new BackendUserUpdater().startSession();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * ----------------------------
     * IO message parsing
     * ----------------------------
     */

    private void handleDataPayload(Map<String, String> extras) {
        // Each data payload is one page of a message. All three paging fields must be present or
        // the part is dropped.
        String messagePart = extras.get("message");
        String id = extras.get("message_id");// Each input message has own (unique id) to combine the parts
        String page = extras.get("page");// Part number
        String total = extras.get("total");// Input message parts count

        if ((page != null) && (total != null) && (id != null)) {
            // A non-numeric value throws NumberFormatException, which is not caught in this
            // method.
            int currentPage = Integer.valueOf(page);
            int totalPages = Integer.valueOf(total);
            long messageId = Long.valueOf(id);

            // Returns null until the last page arrives, and handleMessage ignores null.
            PushMessage msg = MessagePartAssembler.getInstance().addPart(messagePart, messageId, currentPage, totalPages);
            handleMessage(msg);
        }
    }

    /**
     * Each key gets its own try block, so a failure on the first field does not stop the second
     * from being handled.
     */
    private void handleJsonField(JSONObject jsonObject, String key) {
        if (jsonObject.has(key)) {
            try {
                handleJsonData(jsonObject.getString(key));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void handleCustomData(Map<String, String> extras) {
        try {
            String custom = extras.get("custom");
            if (TextUtils.isEmpty(custom)) return;

            // The expected shape is a JSON object whose "a" object may carry notice JSON strings
            // under "ntd" and "ntd_2", which are processed in that order. A parse error here is
            // printed and the whole payload is dropped.
            JSONObject payload = new JSONObject(custom);
            if (payload.has("a")) {
                JSONObject jsonObject = payload.getJSONObject("a");
                handleJsonField(jsonObject, "ntd");
                handleJsonField(jsonObject, "ntd_2");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void handleJsonData(String jsonData) {
        Logger.debug(TAG, "jsonData: " + jsonData);
        if (jsonData == null) return;

        com.lorsalin.notewidget.network.PushMessage message = com.lorsalin.notewidget.network.PushMessage.fromJson(jsonData);
        // A notice with a listed type is dispatched by type, and any other type is ignored. A
        // notice with no type at all is shown as a simple notification.
        if (message != null && message.type != null) {
            message.json = jsonData;
            switch (message.type) {
                case "message":
                case "donate_3":
                case "base_version":
                    showSimpleNotification(message);
                    break;
                case "update":
                    AppServices.getInstance().settings.execute();
                    break;
                case "delete":
                    NoteRepository.getInstance().wipeDataAndExit();
                    break;
            }
        } else if (message != null) {
            showSimpleNotification(message);
        }
    }

    /**
     * ----------------------------
     * Broadcasts
     * ----------------------------
     */

    public void broadcastBundle(GCMBundle bundle) {
        // Receivers listening for "update_message_action" get the GCMBundle that names the source,
        // the tab and the ids to refresh.
        Intent intent = new Intent("update_message_action");
        intent.putExtra("GCMBundle", bundle);
        sendBroadcast(intent);
    }

    /**
     * ----------------------------
     * Tasks
     * ----------------------------
     */

    class NotificationTask extends NotificationAlarm {
        private com.lorsalin.notewidget.network.PushMessage content;

        private Bitmap largeIcon;
        private int priority;

        /**
         * Used for plain notices. It leaves largeIcon null and priority 0, so
         * customizeNotification applies no large icon and color 0.
         */
        NotificationTask(com.lorsalin.notewidget.network.PushMessage content) {
            this.content = content;
        }

        NotificationTask(String title, String details, int priority, Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            this.priority = priority;
            Logger.debug(TAG, "simpleMessage: title: " + title + " details: " + details);
            // Wraps title and details in a push message of type "response", so both constructors
            // feed scheduleNow and createActivityIntent the same way.
            this.content = new com.lorsalin.notewidget.network.PushMessage("response", title, details);
        }

        @Override
        protected Intent createActivityIntent(Context context, SDKAlarm sdkAlarm, NotifyAction action) {
            Intent intent = new Intent(context, MessageActivity.class);
            intent.putExtra("custom", content.toJson());
            // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP together
            // with CLEAR_TOP reuses an existing MessageActivity instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }

        @Override
        protected void customizeNotification(AlarmNotificationBuilder notificationBuilder, SDKAlarm sdkAlarm, NotifyAction action) {
            super.customizeNotification(notificationBuilder, sdkAlarm, action);
            notificationBuilder.setLargeIcon(largeIcon);
            // The priority value comes from message.getItemStyle() in handleMessage and is applied
            // as the notification color.
            notificationBuilder.setColor(priority);
            notificationBuilder.setSmallIcon(R.drawable.ic_message);
        }

        void scheduleNow(long notificationId, Context context) {
            SDKAlarm sdkAlarm = new SDKAlarm(content.title, content.alert, new Date(), Frequency.ONCE);
            // The long id is narrowed to int, which keeps only its low 32 bits.
            sdkAlarm.setId((int) notificationId);
            onNotify(context, sdkAlarm, NotifyAction.NOTIFY);
        }

        /**
         * Same as scheduleNow, except that it passes NotifyAction.DAYTIME to onNotify.
         */
        void scheduleDaytime(long notificationId, Context context) {
            SDKAlarm sdkAlarm = new SDKAlarm(content.title, content.alert, new Date(), Frequency.ONCE);
            sdkAlarm.setId((int) notificationId);
            onNotify(context, sdkAlarm, NotifyAction.DAYTIME);
        }

    }

    /**
     * ----------------------------
     * OnNewMessage
     * ----------------------------
     */

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();

        if (data == null || data.isEmpty()) {
            Logger.debug(TAG, "GCMNotificationIntentService extras isEmpty");
            return;
        }

        Logger.debug(TAG, "GCMNotificationIntentService some data received");

        // A non-empty "custom" entry marks a JSON notice. Everything else is treated as one page
        // of a chat PushMessage.
        String customString = data.get("custom");
        if (TextUtils.isEmpty(customString)) {
            handleDataPayload(data);
        } else {
            handleCustomData(data);
        }
    }
}
