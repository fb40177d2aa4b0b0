/*
 * Restores every stored reminder through AlarmReceiver.scheduleAlarm and, when auto-archive is
 * enabled, the archive alarm. This happens once per process; later starts do nothing.
 */
package com.lorsalin.notewidget.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorsalin.notewidget.model.data.AutoArchive;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppLog;

import java.util.List;

public class TurnOnRemindService extends Service {

	private AlarmReceiver alarmReceiver;
	/**
	 * Static, so it resets only when the process restarts.
	 */
	private static boolean restored;

	public TurnOnRemindService() {
		super();
		alarmReceiver = new AlarmReceiver();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!restored) {
			List<Alarm> alarms = NoteRepository.getInstance().getAllAlarms();
			for (Alarm alarm : alarms) {
				alarmReceiver.scheduleAlarm(this, alarm);
			}

			if (AutoArchive.getInstance().isEnabled()) {
				alarmReceiver.setArchiveAlarm(this);
				AppLog.log("TurnOnRemindService", "AUTOARCHIVE");
			}

			AppLog.log("TurnOnRemindService", "onStartCommand()");
			// Set only after every alarm is scheduled, so an exception thrown earlier leaves the
			// restore to be retried on the next start.
			restored = true;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.log("TurnOnRemindService", "onDestroy()");
	}
}
