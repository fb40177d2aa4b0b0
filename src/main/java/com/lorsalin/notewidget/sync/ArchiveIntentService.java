package com.lorsalin.notewidget.sync;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.model.data.AutoArchive;
import com.lorsalin.notewidget.model.event.BackupCreatedEvent;
import com.lorsalin.notewidget.network.NetworkChecker;
import com.lorsalin.notewidget.tools.Logger;
import com.sdk.alarm.AlarmScheduler;
import com.sdk.log.SdkLog;
import com.sdk.model.SDKAlarm;

public class ArchiveIntentService extends JobIntentService {

    private static final String INTENT_KEY_ACTION = "backup_action";
    private static final int ACTION_FULL_BACKUP = 1;
    private static final int ACTION_BACKUP_NETWORK = 6;

    /**
     * JobIntentService requires one job id for all work of a service, so every action shares -2.
     */
    static void enqueue(Context context, Intent work) {
        enqueueWork(context, ArchiveIntentService.class, -2, work);
        log("enqueueWork()");
    }

    /**
     * Skipped when the last cloud upload succeeded, so regaining the network does not repeat a
     * finished upload.
     */
    public static void enqueueBackup(Context context) {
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
            // An intent without the extra is treated as a full backup. Values 2, 3 and 4 run a
            // single target each.
            int action = intent.getIntExtra(INTENT_KEY_ACTION, 1);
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
            // recomputed. The uploads above may still be running asynchronously at this point.
            reSchedule();
        }
    }

    @Override
    public boolean onStopCurrentWork() {
        boolean result = true;
        log("onStopCurrentWork " + result);
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }


    /**
     * Order matters. The new time is saved before the instance is dropped, so the reloaded
     * instance uses it when building the alarm.
     */
    private void reSchedule() {
        log("reSchedule()");
        AutoArchive.getInstance().updateArchiveTime();
        AutoArchive.getInstance().save();
        // Drops the cached instance so the next access reloads the stored state.
        AutoArchive.getInstance().clearInstance();
        // A disabled archive gets no new alarm. updateArchiveTime has already set the time to 0.
        if (AutoArchive.getInstance().isEnabled()) {
            SDKAlarm alarm = AutoArchive.getInstance().buildBackupAlarm();
            AlarmScheduler.getInstance().schedule(App.getContext(), alarm);
        }
    }

    private void createBackupFiles() {
        new LocalBackup().create()
                .a(
                        new e.c.b_2<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                log("createBackupFiles: " + aBoolean);
                                org.a.a.c_2.a().c(new BackupCreatedEvent());
                            }
                        },
                        new e.c.b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                log("createBackupFiles error");
                                throwable.printStackTrace();
                            }
                        }
                );
    }


    /**
     * start() is called before the token and readiness checks, but finish() is called only from
     * the upload callbacks.
     */
    private void createDropboxBackup() {
        final DropboxBackup backup = new DropboxBackup();
        backup.start();
        if (AutoArchive.getInstance().hasDropboxAccessToken() && BackupFiles.isDropboxReady()) {
            if (NetworkChecker.isConnected(false)) {
                backup.upload()
                        .a(new e.c.b_2<com.dropbox.core.e.b.h>() {
                            @Override
                            public void call(com.dropbox.core.e.b.h data) {
                                log("createDropboxBackup");
                                if (data != null) {
                                    AutoArchive.getInstance().setCloudFileUploaded(true);
                                    DropboxBackup.saveMetadata(data);
                                } else {
                                    AutoArchive.getInstance().setCloudFileUploaded(false);
                                }
                                backup.finish();
                            }
                        }, new e.c.b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                log("createDropboxBackup error");
                                throwable.printStackTrace();
                                AutoArchive.getInstance().setCloudFileUploaded(false);
                                backup.finish();
                            }
                        });
            } else {
                AutoArchive.getInstance().setCloudFileUploaded(false);
            }
        } else {
            // With no token or no ready file, Dropbox is treated as done, so the network receiver
            // will not retry on its account.
            AutoArchive.getInstance().setCloudFileUploaded(true);
        }
    }

    private void createGDriveBackup() {
        // Every path writes the upload flag. In a combined run this result overwrites the Dropbox
        // one because it runs second.
        if (AutoArchive.getInstance().isDriveEnabled() && BackupFiles.isDriveReady()) {
            if (NetworkChecker.isConnected(false)) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(App.getContext())
                        .addScope(Drive.SCOPE_FILE)
                        .addScope(Drive.SCOPE_APPFOLDER);
                final com.f.a.b_2 client = new com.f.a.b_2(builder);
                client.a()
                        .a(new e.c.e_2<com.f.a.a_2, e.b_2<DriveId>>() {
                            @Override
                            public e.b_2<DriveId> a(com.f.a.a_2 result) {
                                // Without a successful result, nothing is uploaded and the chain
                                // ends without calling the upload.
                                if (result != null && result.a()) {
                                    return DriveUploader.upload(client, BackupFiles.getBackupFile());
                                }
                                return e.b_2.b();
                            }
                        })
                        .a(new e.c.b_2<DriveId>() {
                            @Override
                            public void call(DriveId data) {
                                log("createGDriveBackup");
                                // A null DriveId counts as a failed upload, so the next
                                // connectivity change retries.
                                AutoArchive.getInstance().setCloudFileUploaded(data != null);
                                client.c();
                            }
                        }, new e.c.b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                log("createGDriveBackup error");
                                Logger.error("ArchiveIntentService", throwable);
                                AutoArchive.getInstance().setCloudFileUploaded(false);
                                client.c();
                            }
                        });
                // Called only after the callbacks are attached, so a result from this call is not
                // missed.
                client.b();
            } else {
                AutoArchive.getInstance().setCloudFileUploaded(false);
            }
        } else {
            AutoArchive.getInstance().setCloudFileUploaded(false);
        }
    }

    private static void log(String message) {
        SdkLog.debug("ArchiveIntentService", message);
    }

}
