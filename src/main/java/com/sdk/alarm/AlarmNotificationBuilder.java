/*
 * Collects notification settings through chained setters, then build turns them into a
 * Notification and show posts it under the stored id. build first makes sure two channels exist,
 * once per process, using a static flag. It then picks the channel from the action. NOTIFY alone
 * gets sound, lights and vibration on the high channel. Every other action goes silently to the
 * low channel, and DAYTIME outside 9:00–22:59 is turned into PIN, which swaps in the pinned small
 * icon. build writes back to the action and sound fields, so a later build sees those changed
 * values.
 */
package com.sdk.alarm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.sdk.model.NotifyAction;
import com.sdk.util.AlarmLogger;

import java.util.Calendar;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class AlarmNotificationBuilder {

	// Static and set only after both channels are created, so the sound and vibrate passed to
	// later calls never reach the channels. An exception before the flag is set leaves it false,
	// and the next build tries again.
	private static boolean channelsCreated;

	// Vibration pattern in milliseconds that alternates wait and vibrate, starting with a wait:
	// 500 + 500 + 5 × 250 = 2,250 ms in all. It is shared by the high channel and by pre-channel
	// NOTIFY builds.
	private static final long[] vibrationPattern = new long[]{500, 500, 250, 250, 250, 250, 250};

	private NotificationCompat.Builder builder;

	private Context context;
	private int smallIcon;
	private int pinnedSmallIcon;
	private String contentTitle;
	private String contentText;
	private Bitmap largeIcon;
	private PendingIntent contentIntent;
	private PendingIntent deleteIntent;
	private Uri sound;
	// Stays 0 unless set. build calls setColor for every value except -1, so the default 0 is
	// applied as well.
	private int color;
	// Defaults to NOTIFY. build may overwrite it with PIN for DAYTIME outside day hours.
	private NotifyAction action = NotifyAction.NOTIFY;
	private boolean vibrate = true;
	// Defaults to false, and build makes the notification ongoing whenever this is false. So
	// notifications are sticky unless setAutoCancel(true) is called.
	private boolean autoCancel;

	// Read only by show. postNotification takes its id as a parameter. The default is 0.
	private int notificationId;

	public AlarmNotificationBuilder(Context context) {
		this.context = context;
	}

	// A null context makes this a no-op. The id must match the one used when posting.
	public static void cancelNotification(Context context, int notificationId) {
		if (context == null) {
			return;
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId);
	}

	@TargetApi(Build.VERSION_CODES.O)
	public static void createNotificationChannels(
			final Context context,
			Uri sound,
			boolean vibrate) {
		if (!channelsCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannels

			NotificationManager notificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();

			if (sound == null) {
				sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}

			// Alarm
			int importance = NotificationManager.IMPORTANCE_HIGH;
			// These channel id strings must match the literals in build, which selects a channel
			// by the same names.
			NotificationChannel highChannel = new NotificationChannel(
					"notification_high",
					"Important",
					importance);
			highChannel.setSound(sound, audioAttributes);
			highChannel.enableVibration(vibrate);
			highChannel.setDescription("Important");
			highChannel.enableLights(true);
			highChannel.setLightColor(0xffff0000);
			highChannel.setVibrationPattern(vibrationPattern);
			highChannel.setShowBadge(true);

			notificationManager.createNotificationChannel(highChannel);

			// Pinned icon
			int importance2 = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel lowChannel = new NotificationChannel(
					"notification_low",
					"Pinned",
					importance2);
			// Channel for every non-NOTIFY action. With no sound and no vibration, pinned or
			// daytime posts stay silent on API 26 and later.
			lowChannel.setSound(null, null);
			lowChannel.enableVibration(false);
			lowChannel.setDescription("Pinned");
			lowChannel.enableLights(false);
			highChannel.setShowBadge(true);

			notificationManager.createNotificationChannel(lowChannel);

			channelsCreated = true;
		}
	}

	public Notification build() {
		if (context == null) {
			throw new RuntimeException("context should not be null");
		}

		// Runs before the builder is created so that the channel ids used below exist on API 26
		// and later.
		createNotificationChannels(context, sound, vibrate);

		String channel = "notification_high";
		builder = new NotificationCompat.Builder(context, channel);
		// Example: at 23:30 the hour is 23 > 22, and at 08:59 it is 8 < 9, so both become PIN. At
		// 22:59 the hour is 22, so the action stays DAYTIME.
		if (action == NotifyAction.DAYTIME) {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (9 > hour || hour > 22) {
				action = NotifyAction.PIN;
			}
		}

		// DAYTIME that survives the hour check is not NOTIFY either, so it is posted silently on
		// the low channel with the normal small icon.
		boolean notify = action == NotifyAction.NOTIFY;
		if (notify) {
			if (sound == null) {
				sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			// On API 26 and later the channel decides sound and vibration. These builder calls
			// take effect on older versions.
			builder.setSound(sound);
			builder.setLights(Color.WHITE, 1000, 3000);
			if (vibrate) {
				builder.setVibrate(vibrationPattern);
			}
		}

		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		// A local copy, so the pinned icon is used for this build without changing the field.
		int smallIcon = this.smallIcon;
		if (action == NotifyAction.PIN) {
			smallIcon = pinnedSmallIcon;
		}
		builder.setSmallIcon(smallIcon);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (color != -1) {
				builder.setColor(color);
			}
		}

		// The builder was created with the high channel. setChannelId replaces it, so the choice
		// made here is the one that counts.
		if (!notify) {
			channel = "notification_low";
		}
		builder.setChannelId(channel);
		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setContentIntent(contentIntent);
		builder.setDeleteIntent(deleteIntent);
		builder.setAutoCancel(autoCancel);
		// Ongoing is always the opposite of autoCancel. A notification is either removable by tap
		// or sticky, never both.
		builder.setOngoing(!autoCancel);

		return builder.build();
	}

	public AlarmNotificationBuilder setNotificationId(int notificationId) {
		this.notificationId = notificationId;
		return this;
	}

	public AlarmNotificationBuilder setContentIntent(PendingIntent contentIntent) {
		this.contentIntent = contentIntent;
		return this;
	}

	public AlarmNotificationBuilder setLargeIcon(Bitmap lIcon) {
		this.largeIcon = lIcon;
		return this;
	}

	public AlarmNotificationBuilder setSound(Uri sound) {
		this.sound = sound;
		return this;
	}

	public AlarmNotificationBuilder setAction(NotifyAction action) {
		this.action = action;
		return this;
	}

	public AlarmNotificationBuilder setContentTitle(String s) {
		this.contentTitle = s;
		return this;
	}

	public AlarmNotificationBuilder setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
		return this;
	}

	// The notification is posted before the wake lock is tried, so a failure to get the lock is
	// only logged and does not stop the post. On API 22 and lower the screen is woken, and the
	// 15,000 ms timeout releases the lock on its own.
	public void postNotification(int notificationId, Notification n) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notificationId, n);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			try {
				PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
						PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
				wakeLock.acquire(15000L);
			} catch (Throwable e) {
				AlarmLogger.logException(e);
			}
		}
	}

	// Posts under the id from setNotificationId, which is 0 when it was never set.
	public void show(Notification n) {
		postNotification(notificationId, n);
	}

	public AlarmNotificationBuilder setSmallIcon(int smallIcon) {
		this.smallIcon = smallIcon;
		return this;
	}

	public AlarmNotificationBuilder setDeleteIntent(PendingIntent deleteIntent) {
		this.deleteIntent = deleteIntent;
		return this;
	}

	public AlarmNotificationBuilder setContentText(String contentText) {
		this.contentText = contentText;
		return this;
	}

	public AlarmNotificationBuilder setAutoCancel(boolean autoCancel) {
		this.autoCancel = autoCancel;
		return this;
	}

	public AlarmNotificationBuilder setPinnedSmallIcon(int pinnedSmallIcon) {
		this.pinnedSmallIcon = pinnedSmallIcon;
		return this;
	}

	// A null or empty string leaves the current sound unchanged, so this cannot clear a sound set
	// earlier.
	public AlarmNotificationBuilder setSoundUri(String soundUri) {
		if (soundUri != null && !soundUri.isEmpty()) {
			setSound(Uri.parse(soundUri));
		}
		return this;
	}

	public AlarmNotificationBuilder setColor(int color) {
		this.color = color;
		return this;
	}
}
