/*
 * Takes push payloads delivered through GcmBroadcastReceiver, reassembles multi-part messages and
 * turns each complete message into database changes, a status-bar notification and an
 * "update_message_action" broadcast. onHandleIntent reads the page, total and message_id extras
 * and feeds each part to MessagePartAssembler, and processMessage ignores a null result.
 * processMessage stores the title, text, colour and notification id in instance fields before it
 * dispatches on the action. sendNotification reads those fields, so they must be set before any
 * notification is built, including from the listener callbacks passed to NoteSyncActions.
 */
package com.jalnelin.chat.gcmclient;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.jalnelin.chat.model.GCMBundle;
import com.jalnelin.chat.model.PushAction;
import com.jalnelin.chat.model.PushMessage;
import com.jalnelin.chat.push.CommentResultHandler;
import com.jalnelin.chat.push.ItemSyncHandler;
import com.jalnelin.chat.push.NoteSyncActions;
import com.jalnelin.chat.push.NoteSyncHandler;
import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.backend.ContactUpdateTask;
import com.lorsalin.notewidget.model.data.ContactData;
import com.lorsalin.notewidget.model.data.DeviceInfo;
import com.lorsalin.notewidget.model.db.Comment;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppLog;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.MessageActivity;
import com.lorsalin.notewidget.ui.activity.gcm.ReceiveNoteActivity;
import com.lorsalin.notewidget.ui.activity.gcm.TabGCMActivity;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;

import java.io.File;

public class GCMNotificationIntentService extends IntentService{

	/**
	 * Title, text and priority are filled by processMessage and read by sendNotification; priority
	 * is passed to setColor.
	 */
	private String title;
	private String text;
	/**
	 * Used as the NotificationManager id and as the last value of every GCMBundle built in
	 * processMessage.
	 */
	long notifyId;
	/**
	 * Static, so the sound throttle is shared by every instance in the process; it holds the
	 * earliest time at which the next sound may play.
	 */
	private static long lastSoundTime;
	private int priority;

	public GCMNotificationIntentService() {
		// IntentService uses this name for its worker thread, on which onHandleIntent runs.
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			Bundle data = intent.getExtras();
			// A message whose "custom" extra is non-empty passes this check but gets no further
			// handling below.
			if (data != null && data.isEmpty() == false) {
				AppLog.log("GCMNotifIntentService", "GCMNotificationIntentService some data received");
				String custom = data.getString("custom");

				if (TextUtils.isEmpty(custom)) {

					String msg = data.getString("message");
					final String messageID = data.getString("message_id");
					String pageStr = data.getString("page");
					String totalStr = data.getString("total");
					// A part is handled only when page, total and message_id are all present;
					// non-numeric values make valueOf throw NumberFormatException.
					if(pageStr != null && totalStr != null && messageID != null) {
						int page = Integer.valueOf(pageStr);
						int total = Integer.valueOf(totalStr);
						long mid = Long.valueOf(messageID);
						PushMessage gcmMessage = MessagePartAssembler.getInstance().addPart(msg, mid, page, total);
						processMessage(gcmMessage);
					}
				}
			} else {
				AppLog.log("GCMNotifIntentService", "GCMNotificationIntentService extras isEmpty");
			}
			// Releases the wake lock taken by startWakefulService; it runs even when the extras
			// are empty, so the lock is not left held.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	/**
	 * Applies one reassembled message. Nothing happens unless shouldNotify returns true, and any
	 * action not listed in the switch is dropped after the shared fields have been set.
	 */
	private void processMessage(final PushMessage gcmMessage) {
		if(gcmMessage != null) {
			NoteItemResolver messageHandler = new NoteItemResolver();
			boolean isSaved = messageHandler.shouldNotify(gcmMessage);
			AppLog.log("GCMNotifIntentService", "incoming: " + isSaved);
			AppLog.log("GCMNotifIntentService", "action: " + gcmMessage.action);
			if(isSaved) {
				notifyId = PushAction.responseCode(gcmMessage);
				title = gcmMessage.buildTitle();
				text = gcmMessage.getResponseText();
				priority = gcmMessage.getItemStyle();
				ContactData colors = ContactData.fromMessage(gcmMessage.sender);
				// Avatar is drawn at the platform's large notification icon width, so it fits the
				// notification without rescaling.
				int noteIconSize = (int) App.getInstance().getResources().getDimension(android.R.dimen.notification_large_icon_width);
				final Bitmap noteIcon = ViewHelper.loadAvatar(noteIconSize, colors.name, colors.address, colors.initial, colors.userId);
				switch (gcmMessage.action){
					case SEND_NOTE:
						Intent sendNoteIntent = new Intent(this, ReceiveNoteActivity.class);
						sendNoteIntent.putExtra("Message", gcmMessage.rawJson);
						sendNotification(sendNoteIntent, false, noteIcon);
						break;
					// A notification is shown only for a new contact known to the phone book, but the contact
					// is always processed and the update broadcast.
					case SEND_CONTACT:
						PushMessage.Sender contactInfo = gcmMessage.sender;
						if(contactInfo != null) {
							if(Contact.isKnownContact(contactInfo.phoneNumber, contactInfo.device.digitId())) {
								sendNotification(buildSimpleMessageIntent(), false, noteIcon);
							}
							NoteSyncActions.saveRecord(gcmMessage.sender);
							broadcastUpdate(new GCMBundle(GCMBundle.SourceType.NONE, ChatTab.ALL, 0, notifyId));
						}
						break;
					case ACCEPT_NOTE:
						Note note = messageHandler.getNote();
						showNoteNotification(note ,gcmMessage, noteIcon);
						NoteRepository.getInstance().addComment(note.title, note.getUniqueId(), gcmMessage.sender.device.digitId(), PushAction.JOIN_CONTACT);
						NoteSyncActions.saveRecord(gcmMessage.sender);
						break;
					case REJECT_NOTE:
						note = messageHandler.getNote();
						// The sender's device digit id serves both as the author of the rejection
						// comment and as the member entry to uncheck on the note.
						long signature = gcmMessage.sender.device.digitId();
						showNoteNotification(note ,gcmMessage, noteIcon);
						NoteRepository.getInstance().addComment(note.title, note.getUniqueId(), signature, PushAction.REJECT_NOTE);
						// The member is unchecked before normalizeNote runs, so normalisation sees
						// the rejection.
						note.setDigitChecked(signature, false);
						NoteRepository.getInstance().normalizeNote(note);
						NoteSyncActions.saveRecord(gcmMessage.sender);
						break;
					case ACCEPT_ITEM:
					case ACCEPT_NOTE_CHANGES:
						sendNotification(buildSimpleMessageIntent(), false, noteIcon);
						break;
					case SEND_ITEM:
						// The notification waits for the item-saved callback; the acceptItem reply
						// is sent only for messages from other users, so the device does not
						// answer its own sends.
						NoteSyncActions.acceptNoteWithCallback(gcmMessage.expNote, gcmMessage.sender, new ItemSyncHandler.ItemListener() {
							@Override
							public void onItemSaved(Item dbItem, long relatedResponseCode) {
								showNoteNotification(dbItem.note, gcmMessage, noteIcon);
								if (!gcmMessage.isSentByCurrentUser()) {
									PushSender.acceptItem(gcmMessage.expNote, gcmMessage.sender);
								}
							}
						});
						break;
					case CHANGE_NOTE:
						NoteSyncActions.acceptNoteChanges(gcmMessage.expNote, gcmMessage.sender, new NoteSyncHandler.NoteListener() {
							@Override
							public void onNoteChanged(Note note) {
								showNoteNotification(note, gcmMessage, noteIcon);
							}
						});
						break;
					case SEND_COMMENT:
						NoteSyncActions.saveAndHandleComment(gcmMessage.expComment, gcmMessage.sender, new CommentResultHandler.CommentResultListener() {
							@Override
							public void onCommentFound(Comment commentSource, Note noteOwner) {
								showNoteNotification(noteOwner, gcmMessage, noteIcon);
							}
						});
						break;
					case JOIN_CONTACT:
						note = messageHandler.getNote();
						if(note != null) {
							note.setDigitChecked(gcmMessage.sender.device.digitId(), true);
							NoteRepository.getInstance().normalizeNote(note);
							showNoteNotification(note ,gcmMessage, noteIcon);
							NoteRepository.getInstance().addComment(note.title, note.getUniqueId(), gcmMessage.sender.device.digitId(), PushAction.JOIN_CONTACT);
							NoteSyncActions.saveRecord(gcmMessage.sender);
							broadcastUpdate(new GCMBundle(GCMBundle.SourceType.NONE, ChatTab.ALL, 0, notifyId));
						}
						break;
					case DELETE_ITEM:
						note = messageHandler.getNote();
						Item item = messageHandler.getItem();
						NoteSyncActions.syncItem(item, gcmMessage.sender);
						showNoteNotification(note, gcmMessage, noteIcon);
						break;
					case RESTORE_ITEM:
						note = messageHandler.getNote();
						item = messageHandler.getItem();
						// When the item is not found locally, the whole note in the payload is
						// accepted; otherwise the stored item is restored.
						if(item == null) {
							NoteSyncActions.acceptNoteWithCallback(gcmMessage.expNote, gcmMessage.sender, new ItemSyncHandler.ItemListener() {
								@Override
								public void onItemSaved(Item dbItem, long relatedResponseCode) {
									showNoteNotification(dbItem.note, gcmMessage, noteIcon);
								}
							});
						} else {
							NoteSyncActions.restoreItem(item, gcmMessage.sender);
							showNoteNotification(note, gcmMessage, noteIcon);
						}
						break;
					case SYNC_USERS_NOTE:
						// Contact updates for the members run only once the note has changed, but
						// the notification and the broadcast below are sent straight away, without
						// waiting for that callback.
						NoteSyncActions.acceptNoteWithListener(gcmMessage.expNote, gcmMessage.sender, new NoteSyncHandler.NoteListener() {
							@Override
							public void onNoteChanged(Note note) {
								ContactUpdateTask.create(gcmMessage.sender.members, note);
							}
						});
						sendNotification(buildSimpleMessageIntent(), false, noteIcon);
						broadcastUpdate(new GCMBundle(GCMBundle.SourceType.NONE, ChatTab.ALL, 0, notifyId));
						break;
					case NOT_SYNC_USERS_NOTE:
						NoteSyncActions.acceptNote(gcmMessage.expNote, gcmMessage.sender);
						sendNotification(buildSimpleMessageIntent(), false, noteIcon);
						broadcastUpdate(new GCMBundle(GCMBundle.SourceType.NONE, ChatTab.ALL, 0, notifyId));
				}
			}
		}
	}

	/**
	 * Does nothing for a null note. Otherwise it builds a bundle that points the chat tab at the
	 * note (source NOTE_ID, database id and unique id) and uses it both for the notification tap
	 * and for the broadcast.
	 */
	private void showNoteNotification(Note note, PushMessage message, Bitmap noteIcon) {
		if(note != null) {
			long noteId = note.getUniqueId();
			final GCMBundle gcmBundle = new GCMBundle(GCMBundle.SourceType.NOTE_ID, ChatTab.CHAT, note.getId(), noteId);
			// Stays silent for this device's own messages or when that note's chat is open; the
			// broadcast still goes out so open screens refresh.
			boolean isSilent = message.isSentByCurrentUser() || TabGCMActivity.isActiveFor(noteId);
			if(!isSilent) {
				Intent notifIntent = new Intent(this, TabGCMActivity.class);
				notifIntent.putExtra("GCMBundle", gcmBundle);
				sendNotification(notifIntent, false, noteIcon);
			}
			broadcastUpdate(gcmBundle);
		}
	}

	/**
	 * Builds and posts the notification from the title, text and priority fields. Every caller in
	 * this file passes false for isSilent, so silence comes only from the sound throttle below.
	 */
	private void sendNotification(Intent intent, boolean isSilent, Bitmap icon) {
		if (intent != null) {
			NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
			String channelId = "gcm_messages";
			// Notification channels exist only from Android O; on older versions the channel id
			// passed to the builder is ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mNotificationManager.createNotificationChannel(new NotificationChannel(channelId, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
			}
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(this, channelId)
					.setSmallIcon(R.drawable.notification_icon)
					.setContentTitle(title)
					.setLargeIcon(icon)
					.setContentText(text)
					.setSilent(isSilent)
					.setAutoCancel(true)
					.setLights(-1, 1000, 3000);
			// The item style value is used as the ARGB accent colour, which the platform supports
			// from API 21.
			if(DeviceInfo.sdkVersion >= 21) {
				mBuilder.setColor(priority);
			}
			long currentTime = System.currentTimeMillis();
			// Sound and vibration at most once every 3 seconds
			boolean shouldPlaySound = currentTime > lastSoundTime;
			if (shouldPlaySound) {
				lastSoundTime = currentTime + 3000;	
				Uri notifSound = Uri.parse("android.resource://"+this.getPackageName()+File.separator+"2131165185");
				mBuilder.setSound(notifSound);
				mBuilder.setVibrate(new long[] {100, 100, 100, 100});
			}

			// setFlags replaces any flags already on the intent, and then the extra flags are
			// added. NEW_TASK is needed because the activity is started from a service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code comes from the current time truncated to int, so each notification gets
			// its own PendingIntent. Reusing a code would return the existing one with its old
			// extras.
			int rCode = (int)System.currentTimeMillis();
			PendingIntent pIntent = PendingIntent.getActivity(this, rCode, intent, PendingIntent.FLAG_IMMUTABLE);
			mBuilder.setContentIntent(pIntent);
			// Notifications with the same notifyId replace one another instead of stacking.
			mNotificationManager.notify((int) notifyId, mBuilder.build());
			AppLog.log("GCMNotifIntentService", "Notification sent successfully.");
		}
	}

	/**
	 * Wraps the current title and text as a "response" payload in JSON and passes it to
	 * MessageActivity under "custom".
	 */
	private Intent buildSimpleMessageIntent() {
		AppLog.log("GCMNotifIntentService", "simpleMessage: title: " + title + " details: " + text);
		com.lorsalin.notewidget.network.PushMessage pushPayload = new com.lorsalin.notewidget.network.PushMessage("response", title, text);
		String custom = pushPayload.toJson();
		Intent intent = new Intent(this, MessageActivity.class);
		intent.putExtra("custom", custom);
		return intent;
	}

	/**
	 * Static, so it can be called without a service instance; the id must match the int cast of
	 * notifyId used in notify.
	 */
	public static void cancelNotification(int notifyID) {
		NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notifyID);
	}

	/**
	 * Receivers must register for "update_message_action" and read the "GCMBundle" extra to
	 * refresh their screens.
	 */
	public void broadcastUpdate(GCMBundle bundle) {
		Intent intent = new Intent("update_message_action");
		intent.putExtra("GCMBundle", bundle);
		sendBroadcast(intent);
	}
}
