package com.jalnelin.chat.gcmclient;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalnelin.chat.api.GcmSender;
import com.jalnelin.chat.model.GCMBundle;
import com.jalnelin.chat.model.GcmBundleType;
import com.jalnelin.chat.model.GcmContactInfo;
import com.jalnelin.chat.model.GcmMessage;
import com.jalnelin.chat.model.GcmResponseCode;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.DeviceInfo;
import com.lorsalin.notewidget.model.data.NoteColors;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.DbManager;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.network.PushPayload;
import com.lorsalin.notewidget.tools.AppLog;
import com.lorsalin.notewidget.tools.utils.NoteBitmapFactory;
import com.lorsalin.notewidget.ui.activity.MessageActivity;
import com.lorsalin.notewidget.ui.activity.gcm.ReceiveNoteActivity;
import com.lorsalin.notewidget.ui.activity.gcm.TabGCMActivity;
import com.lorsalin.notewidget.ui.adapters.lists.NoteListType;

import java.io.File;

/**
 * Handles one push message per call on the IntentService worker thread. The title, text, priority
 * and notifyId fields carry state from processMessage into sendNotification, so they must be set
 * before a notification is built.
 */
public class GCMNotificationIntentService extends IntentService{

	private String title;
	private String text;
	long notifyId;
	/**
	 * Static so the sound throttle holds across service instances for the life of the process.
	 */
	private static long lastSoundTime;
	private int priority;

	public GCMNotificationIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Every non-null intent reaches completeWakefulIntent whatever its payload, which releases
		// the wake lock taken by GcmBroadcastReceiver.
		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null && data.isEmpty() == false) {
				AppLog.log("GCMNotifIntentService", "GCMNotificationIntentService some data received");
				String custom = data.getString("custom");

				// Only messages without a "custom" extra are handled as message parts; the rest
				// are ignored here.
				if (TextUtils.isEmpty(custom)) {

					String msg = data.getString("message");
					final String messageID = data.getString("message_id");
					String pageStr = data.getString("page");
					String totalStr = data.getString("total");
					// A part missing page, total or message_id is dropped. Integer.valueOf and
					// Long.valueOf throw NumberFormatException on non-numeric text.
					if(pageStr != null && totalStr != null && messageID != null) {
						int page = Integer.valueOf(pageStr);
						int total = Integer.valueOf(totalStr);
						long mid = Long.valueOf(messageID);
						// processMessage ignores a null result.
						GcmMessage gcmMessage = GcmMessageBuilder.getInstance().addPart(msg, mid, page, total);
						processMessage(gcmMessage);
					}
				}
			} else {
				AppLog.log("GCMNotifIntentService", "GCMNotificationIntentService extras isEmpty");
			}
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	/**
	 * Notifications and follow-up syncs happen only when the handler reports the message saved.
	 */
	private void processMessage(GcmMessage gcmMessage) {
		if(gcmMessage != null) {
			GcmMessageHandler messageHandler = new GcmMessageHandler();
			boolean isSaved = messageHandler.handle(gcmMessage);
			AppLog.log("GCMNotifIntentService", "incoming: " + isSaved);
			AppLog.log("GCMNotifIntentService", "action: " + gcmMessage.action);
			if(isSaved) {
				// Becomes the notification id; sendNotification casts it to int, so only the low
				// 32 bits matter.
				notifyId = GcmResponseCode.responseCode(gcmMessage);
				title = gcmMessage.getTitle();
				text = gcmMessage.getText();
				priority = gcmMessage.getPriority();
				NoteColors colors = NoteColors.from(gcmMessage.contact);
				// Sized to the platform's large notification icon width.
				int noteIconSize = (int) App.getInstance().getResources().getDimension(android.R.dimen.notification_large_icon_width);
				Bitmap noteIcon = NoteBitmapFactory.createIcon(noteIconSize, colors.background, colors.letter, colors.textColor, colors.border);
				switch (gcmMessage.action){
					case SEND_NOTE:
						Intent sendNoteIntent = new Intent(this, ReceiveNoteActivity.class);
						sendNoteIntent.putExtra("Message", gcmMessage.payload);
						sendNotification(sendNoteIntent, false, noteIcon);
						break;
					// A notification is shown only for a contact new to the table, but the contact
					// is always processed and the update broadcast.
					case SEND_CONTACT:
						GcmContactInfo contactInfo = gcmMessage.contact;
						if(contactInfo != null) {
							if(Contact.addIfNew(contactInfo.name, contactInfo.user.digitId())) {
								sendNotification(buildSimpleMessageIntent(), false, noteIcon);
							}
							GcmSender.process(gcmMessage.contact);
							broadcastUpdate(new GCMBundle(GcmBundleType.NONE, NoteListType.ALL, 0, notifyId));
						}
						break;
					case ACCEPT_NOTE:
						Note note = messageHandler.getNote();
						showNoteNotification(note ,gcmMessage, noteIcon);
						DbManager.getInstance().addEvent(note.title, note.getServerId(), gcmMessage.contact.user.digitId(), GcmResponseCode.JOIN_CONTACT);
						GcmSender.process(gcmMessage.contact);
						break;
					// The event is logged before the sender is removed from the note's members and
					// the note saved.
					case REJECT_NOTE:
						note = messageHandler.getNote();
						long signature = gcmMessage.contact.user.digitId();
						showNoteNotification(note ,gcmMessage, noteIcon);
						DbManager.getInstance().addEvent(note.title, note.getServerId(), signature, GcmResponseCode.REJECT_NOTE);
						note.setMember(signature, false);
						DbManager.getInstance().updateNote(note);
						GcmSender.process(gcmMessage.contact);
						break;
					case ACCEPT_ITEM:
					case ACCEPT_NOTE_CHANGES:
						sendNotification(buildSimpleMessageIntent(), false, noteIcon);
						break;
					case SEND_ITEM:
						GcmSender.process(gcmMessage.body, gcmMessage.contact, new SendItemCallback(this, gcmMessage, noteIcon));
						break;
					case CHANGE_NOTE:
						GcmSender.processUpdate(gcmMessage.body, gcmMessage.contact, new ChangeNoteCallback(this, gcmMessage, noteIcon));
						break;
					case SEND_COMMENT:
						GcmSender.process(gcmMessage.comment, gcmMessage.contact, new SendCommentCallback(this, gcmMessage, noteIcon));
						break;
					case JOIN_CONTACT:
						note = messageHandler.getNote();
						if(note != null) {
							note.setMember(gcmMessage.contact.user.digitId(), true);
							DbManager.getInstance().updateNote(note);
							showNoteNotification(note ,gcmMessage, noteIcon);
							DbManager.getInstance().addEvent(note.title, note.getServerId(), gcmMessage.contact.user.digitId(), GcmResponseCode.JOIN_CONTACT);
							GcmSender.process(gcmMessage.contact);
							broadcastUpdate(new GCMBundle(GcmBundleType.NONE, NoteListType.ALL, 0, notifyId));
						}
						break;
					case DELETE_ITEM:
						note = messageHandler.getNote();
						Item item = messageHandler.getItem();
						GcmSender.process(item, gcmMessage.contact);
						showNoteNotification(note, gcmMessage, noteIcon);
						break;
					// An item that is not stored locally is fetched through the callback; a known
					// item is updated and notified at once.
					case RESTORE_ITEM:
						note = messageHandler.getNote();
						item = messageHandler.getItem();
						if(item == null) {
							GcmSender.process(gcmMessage.body, gcmMessage.contact, new RestoreItemCallback(this, gcmMessage, noteIcon));
						} else {
							GcmSender.processUpdate(item, gcmMessage.contact);
							showNoteNotification(note, gcmMessage, noteIcon);
						}
						break;
					case SYNC_USERS_NOTE:
						GcmSender.process(gcmMessage.body, gcmMessage.contact, new SyncUsersCallback(this, gcmMessage));
						sendNotification(buildSimpleMessageIntent(), false, noteIcon);
						broadcastUpdate(new GCMBundle(GcmBundleType.NONE, NoteListType.ALL, 0, notifyId));
						break;
					case NOT_SYNC_USERS_NOTE:
						GcmSender.process(gcmMessage.body, gcmMessage.contact);
						sendNotification(buildSimpleMessageIntent(), false, noteIcon);
						broadcastUpdate(new GCMBundle(GcmBundleType.NONE, NoteListType.ALL, 0, notifyId));
				}
			}
		}
	}

	private void showNoteNotification(Note note, GcmMessage message, Bitmap noteIcon) {
		if(note != null) {
			long noteId = note.getServerId();
			final GCMBundle gcmBundle = new GCMBundle(GcmBundleType.NOTE_ID, NoteListType.CHAT, note.getId(), noteId);
			// Stays silent when the message asks for it or that note's chat is already open; the
			// broadcast still goes out so open screens refresh.
			boolean isSilent = message.isSilent() || TabGCMActivity.isChatOpen(noteId);
			if(!isSilent) {
				Intent notifIntent = new Intent(this, TabGCMActivity.class);
				notifIntent.putExtra("GCMBundle", gcmBundle);
				sendNotification(notifIntent, false, noteIcon);
			}
			broadcastUpdate(gcmBundle);
		}
	}

	/**
	 * A null intent posts nothing.
	 */
	private void sendNotification(Intent intent, boolean isSilent, Bitmap icon) {
		if (intent != null) {
			NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.notification_icon)
					.a((CharSequence)title)
					.setLargeIcon(icon)
					.b(text)
					.a(isSilent)
					.c(true)
					.setLights(-1, 1000, 3000);
			// Applied only when DeviceInfo.sdkVersion is 21 or higher.
			if(DeviceInfo.sdkVersion >= 21) {
				mBuilder.e(priority);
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

			// setFlags replaces any earlier flags before the others are added. NEW_TASK is needed
			// to start an activity from a service.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A time-based request code gives each notification its own PendingIntent, so a later
			// one does not overwrite an earlier one's extras.
			int rCode = (int)System.currentTimeMillis();
			PendingIntent pIntent = PendingIntent.getActivity(this, rCode, intent, 0);
			mBuilder.setContentIntent(pIntent);
			// Posting with an existing notifyId replaces that notification.
			mNotificationManager.notify((int) notifyId, mBuilder.a());
			AppLog.log("GCMNotifIntentService", "Notification sent successfully.");
		}
	}

	/**
	 * Packs the current title and text as a "response" payload for MessageActivity; it must run
	 * after processMessage sets them.
	 */
	private Intent buildSimpleMessageIntent() {
		AppLog.log("GCMNotifIntentService", "simpleMessage: title: " + title + " details: " + text);
		PushPayload pushPayload = new PushPayload("response", title, text);
		String custom = pushPayload.toJson();
		Intent intent = new Intent(this, MessageActivity.class);
		intent.putExtra("custom", custom);
		return intent;
	}

	/**
	 * Static and uses the application context, so it needs no service instance.
	 */
	public static void cancelNotification(int notifyID) {
		NotificationManager mNotificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notifyID);
	}

	/**
	 * Receivers of "update_message_action" find the bundle under "GCMBundle".
	 */
	public void broadcastUpdate(GCMBundle bundle) {
		Intent intent = new Intent("update_message_action");
		intent.putExtra("GCMBundle", bundle);
		sendBroadcast(intent);
	}
}
