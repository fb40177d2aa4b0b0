/*
 * Runs backup work on JobIntentService's background thread. Static enqueue helpers put an action
 * code into an intent, onHandleWork picks the local, Dropbox and Drive steps for that code, and
 * each handled intent ends in reSchedule. Every step goes through upload, which fetches the backup
 * for a box type from BackupManager's callback, uploads it synchronously and reports the results
 * back. The Dropbox and Drive steps record in AutoArchive's cloudFileUploaded flag whether the
 * cloud copy went through, and enqueueBackup reads that flag to decide whether a retry is needed.
 */
package com.lorsalin.notewidget.sync;

import android.content.Context;
import android.content.Intent;
import androidx.core.app.JobIntentService;

import com.fenlavo.backup.BackupManager;
import com.fenlavo.backup.model.TypedValue2;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.model.data.AutoArchive;
import com.lorsalin.notewidget.model.event.BackupCreatedEvent;
import com.lorsalin.notewidget.network.NetworkChecker;
import com.lorsalin.notewidget.tools.Logger;
import com.sdk.alarm.AlarmHelper;
import com.sdk.model.SDKAlarm;
import com.sdk.util.AlarmLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ArchiveIntentService extends JobIntentService {

    /**
     * Codes 1 and 6 are named; codes 2 (Dropbox only), 3 (Drive only) and 4 (local files only) are
     * matched by literal in onHandleWork.
     */
    private static final String INTENT_KEY_ACTION = "backup_action";
    private static final int ACTION_FULL_BACKUP = 1;
    private static final int ACTION_BACKUP_NETWORK = 6;

    static void enqueue(Context context, Intent work) {
        // JobIntentService needs one job id per service class, and every enqueue here uses -2.
        enqueueWork(context, ArchiveIntentService.class, -2, work);
        log("enqueueWork()");
    }

    public static void enqueueBackup(Context context) {
        // Queues the cloud-only action just when the flag is false, which the cloud steps set
        // after a failed upload or when offline.
        if (context != null && !AutoArchive.getInstance().isCloudFileUploaded()) {
            Intent work = new Intent(context, ArchiveIntentService.class);
            work.putExtra(INTENT_KEY_ACTION, ACTION_BACKUP_NETWORK);
            enqueue(context, work);
        }
    }

    public static void enqueueFullBackup(Context context) {
        if (context != null) {
            Intent work = new Intent(context, ArchiveIntentService.class);
            work.putExtra(INTENT_KEY_ACTION, ACTION_FULL_BACKUP);
            enqueue(context, work);
        }
    }


    @Override
    public void onHandleWork(Intent intent) {
        log("onHandleWork()");
        if (intent != null) {
            // A missing extra falls back to a full backup.
            int action = intent.getIntExtra(INTENT_KEY_ACTION, ACTION_FULL_BACKUP);
            log("onHandleWork action: " + action);
            switch (action) {
                case ACTION_FULL_BACKUP:
                    createBackupFiles();
                    createDropboxBackup();
                    createGDriveBackup();
                    break;

                case ACTION_BACKUP_NETWORK:
                    createDropboxBackup();
                    createGDriveBackup();
                    break;
                case 2:
                    createDropboxBackup();
                    break;
                case 3:
                    createGDriveBackup();
                    break;

                case 4:
                    createBackupFiles();
                    break;
            }
            // Runs after every recognised or unknown action, so the next alarm is always
            // recomputed.
            reSchedule();
        }
    }

    @Override
    public boolean onStopCurrentWork() {
        // Returning true asks JobIntentService to keep stopped work so that it can be delivered
        // again.
        boolean result = true;
        log("onStopCurrentWork " + result);
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }


    private void reSchedule() {
        log("reSchedule()");
        // Computed from now, so the next backup falls one interval after this job whatever the
        // action. The save also stores the cloud-upload flag that the steps set, since
        // setCloudFileUploaded does not save.
        AutoArchive.getInstance().updateArchiveTime();
        AutoArchive.getInstance().save();
        // Drops the cached instance so the next access reloads the stored state.
        AutoArchive.getInstance().clearInstance();
        if (AutoArchive.getInstance().isEnabled()) {
            SDKAlarm alarm = AutoArchive.getInstance().buildBackupAlarm();
            AlarmHelper.getInstance().scheduleAlarm(App.getContext(), alarm);
        }
    }

    private void createBackupFiles() {
        try {
            // The event is posted only when upload(2) returns normally. A failure is logged and
            // swallowed, so a full backup still goes on to its cloud steps.
            upload(2);
            log("createBackupFiles: true");
            EventBus.getDefault().post(new BackupCreatedEvent());
        } catch (Throwable throwable) {
            log("createBackupFiles error");
            throwable.printStackTrace();
        }
    }


    private void createDropboxBackup() {
        // Example: with Dropbox linked but no network, the flag becomes false. When
        // NetworkReceiver later sees a connection, enqueueBackup finds it false and queues action
        // 6 to retry both clouds.
        if (BackupManager.getInstance().dropBox.isReady()) {
            if (NetworkChecker.isConnected(false)) {
                try {
                    upload(3);
                    log("createDropboxBackup");
                    AutoArchive.getInstance().setCloudFileUploaded(true);
                } catch (Throwable throwable) {
                    log("createDropboxBackup error");
                    throwable.printStackTrace();
                    AutoArchive.getInstance().setCloudFileUploaded(false);
                }
            } else {
                AutoArchive.getInstance().setCloudFileUploaded(false);
            }
        } else {
            // With Dropbox not linked, it is treated as done, so the network receiver will not
            // retry on its account.
            AutoArchive.getInstance().setCloudFileUploaded(true);
        }
    }

    private void createGDriveBackup() {
        // The Dropbox step, which runs first, set the flag; Drive only clears it when it is linked
        // and did not get the backup.
        if (BackupManager.getInstance().googleDrive.isReady()) {
            if (NetworkChecker.isConnected(false)) {
                try {
                    upload(4);
                    log("createGDriveBackup");
                } catch (Throwable throwable) {
                    log("createGDriveBackup error");
                    Logger.logError(throwable);
                    AutoArchive.getInstance().setCloudFileUploaded(false);
                }
            } else {
                AutoArchive.getInstance().setCloudFileUploaded(false);
            }
        }
    }

    /**
     * UploadBackupWorker's steps on this service's thread: the notes are written for the box type
     * (2 local, 3 Dropbox, 4 Drive) and uploaded there. A failed item is thrown.
     */
    private static void upload(int boxType) throws Throwable {
        BackupManager manager = BackupManager.getInstance();
        // blockingGet holds this worker thread until the RxJava source delivers the result list,
        // and rethrows if that source fails.
        List<TypedValue2> result = manager.uploadBackup(manager.getCallback().fetchBackup(boxType)).blockingGet();
        // The callback receives every result before any failure is rethrown. runBackup is reached
        // only when no item carried a Throwable.
        manager.getCallback().onUploaded(result, boxType);
        for (TypedValue2 pair : result) {
            if (pair.getValue() instanceof Throwable) {
                throw (Throwable) pair.getValue();
            }
        }
        manager.runBackup(boxType);
    }

    private static void log(String message) {
        AlarmLogger.logWithTag("ArchiveIntentService", message);
    }

}
