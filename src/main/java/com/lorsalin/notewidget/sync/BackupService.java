package com.lorsalin.notewidget.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.model.data.AutoArchive;
import com.lorsalin.notewidget.model.data.DeviceInfo;
import com.lorsalin.notewidget.network.SyncTask;

/**
 * Runs backups chosen by the "backup_action" code: 1 runs all three, 2 network, 3 Drive, 4 local,
 * 6 network plus Drive.
 */
public class BackupService extends Service {

    public static void requestFullBackup(Context context){
        if(context != null) {
            Intent intent = new Intent(context, BackupService.class);
            intent.putExtra("backup_action", 1);
            context.startService(intent);
        }
    }

    /**
     * Skipped while AutoArchive reports running. Uses code 6, which leaves out the local backup.
     */
    public static void requestArchiveBackup(Context context){
        if(context != null && !AutoArchive.getInstance().isRunning()) {
            Intent intent = new Intent(context, BackupService.class);
            intent.putExtra("backup_action", 6);
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            // A missing extra defaults to 1, the full backup.
            int action = intent.getIntExtra("backup_action",1);
            logMessage("onStartCommand action: " + action);
            switch (action) {
                case 1:{
                    backupLocalData();
                    backupToNetwork();
                    backupToGoogleDrive();
                } break;
                case 4: backupLocalData(); break;
                case 2: backupToNetwork(); break;
                case 3: backupToGoogleDrive(); break;
                case 6:{
                    backupToNetwork();
                    backupToGoogleDrive();
                } break;
            }
            // Runs once per start after the switch, also for unknown codes, in this order: commit,
            // save, reset.
            AutoArchive.getInstance().commit();
            AutoArchive.getInstance().save();
            AutoArchive.getInstance().reset();

            // Called right after the backups are started. A null intent skips both the AutoArchive
            // steps and this call.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public BackupService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logMessage("onDestroy()");
    }

    private void backupLocalData(){
        new LocalBackupTask()
                .backup()
                .b(DeviceInfo.ioScheduler)
                .a(new LocalBackupResultHandler(this), new LocalBackupErrorHandler(this));
    }

    private void backupToNetwork(){
        ServerBackupTask mBackupTask = new ServerBackupTask();
        // prepare() runs even when the network backup is then skipped.
        mBackupTask.prepare();
        // Disabled or signed out marks the backup pending. Being offline clears the pending flag.
        if(AutoArchive.getInstance().isNetworkBackupEnabled() && SyncAccounts.isServerSignedIn()){
            if(SyncTask.isConnected(false)) {
                mBackupTask.backup().b(DeviceInfo.ioScheduler).a(new ServerBackupResultHandler(this, mBackupTask), new ServerBackupErrorHandler(this, mBackupTask));
            } else {
                AutoArchive.getInstance().setPending(false);
            }
        } else {
            AutoArchive.getInstance().setPending(true);
        }
    }

    private void backupToGoogleDrive(){
        // Unlike the network path, both skip branches here clear the pending flag.
        if (AutoArchive.getInstance().isDriveBackupEnabled() && SyncAccounts.isDriveSignedIn()) {
            if(SyncTask.isConnected(false)) {
                GoogleApiClient.Builder b = new GoogleApiClient.Builder(App.getInstance())
                        .addScope(Drive.SCOPE_FILE)
                        .addScope(Drive.SCOPE_APPFOLDER);
                final com.f.a.f_2 dbFileDriveManager = new com.f.a.f_2(b);
                dbFileDriveManager.a().b(DeviceInfo.ioScheduler).a(new DriveBackupStepHandler(this, dbFileDriveManager)).a(new DriveBackupResultHandler(this, dbFileDriveManager), new DriveBackupErrorHandler(this, dbFileDriveManager));
                dbFileDriveManager.b();
            } else {
                AutoArchive.getInstance().setPending(false);
            }
        } else {
            AutoArchive.getInstance().setPending(false);
        }
    }

    private void logMessage(String message){
        // Logging is disabled.
    }

}
