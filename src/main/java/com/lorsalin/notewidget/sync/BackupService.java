package com.lorsalin.notewidget.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lorsalin.notewidget.model.data.AutoArchive;

/**
 * Runs backups chosen by the "backup_action" code: 1 runs all three, 2 network, 3 Drive, 4 local,
 * 6 network plus Drive. Each backup is a job of ArchiveIntentService.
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
     * Code 6, which leaves out the local backup: ArchiveIntentService's network backup, skipped
     * while the last cloud upload stands.
     */
    public static void requestArchiveBackup(Context context){
        ArchiveIntentService.enqueueBackup(context);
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
            // Runs once per start after the switch, also for unknown codes, in this order: next
            // archive time, save, drop the cached instance.
            AutoArchive.getInstance().updateArchiveTime();
            AutoArchive.getInstance().save();
            AutoArchive.getInstance().clearInstance();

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
        ArchiveIntentService.enqueue(this, new Intent().putExtra("backup_action", 4));
    }

    private void backupToNetwork(){
        ArchiveIntentService.enqueue(this, new Intent().putExtra("backup_action", 2));
    }

    private void backupToGoogleDrive(){
        ArchiveIntentService.enqueue(this, new Intent().putExtra("backup_action", 3));
    }

    private void logMessage(String message){
        // Logging is disabled.
    }

}
