/*
 * Runs a one-shot backup download as WorkManager work. enqueue builds a uniquely named request
 * whose input data carries the source type and the action "download". doWork later reads that
 * source type back, pulls the backup map from BackupManager and hands it to the manager's
 * callback. Both success and failure return the input data as output, and failure adds an
 * "error_tag" entry with the exception message.
 */
package com.fenlavo.backup.worker;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenlavo.backup.BackupManager;
import com.fenlavo.backup.model.BackupFileMap;
import com.fenlavo.util.Logger;

public class DownloadBackupWorker extends Worker {

    public DownloadBackupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Create and enqueue one-time request to sync data with Remote Backup Source.
     *
     * @param backupSourceType Type of the backup source.
     * @return A {@link OneTimeWorkRequest} object corresponding to the work request just enqueued.
     */
    @NonNull
    @CheckResult
    public static OneTimeWorkRequest enqueue(int backupSourceType) {

        Constraints.Builder builder = new Constraints.Builder();

        // Source type 2 gets no network constraint; every other value, including -1, waits for a
        // connected network.
        if (backupSourceType != 2) {
            // response required internet
            builder.setRequiredNetworkType(NetworkType.CONNECTED);
        }

        Constraints constraints = builder.build();

        Data input = new Data.Builder()
                .putInt("BackupSource", backupSourceType)
                .putString("BackupAction", "download")
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadBackupWorker.class)
                .setConstraints(constraints)
                .setInputData(input)
                .addTag("DownloadBackupWorkerOnce")
                .build();

        // REPLACE under the fixed unique name means a second call cancels an earlier pending or
        // running download and queues this one instead.
        WorkManager.getInstance().beginUniqueWork("DownloadBackupWorkerOnce", ExistingWorkPolicy.REPLACE, request).enqueue();

        return request;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Logger.log("DownloadBackupWorker", "onStopped()");
    }

    @Override
    @NonNull
    public Result doWork() {

        Logger.log("DownloadBackupWorker", "doWork(): start");

        // -1 is used when the input has no "BackupSource" entry; requests built by enqueue always
        // carry one.
        int sourceType = getInputData().getInt("BackupSource", -1);

        try {

            // blockingGet holds this background worker thread until the fetch finishes. A fetch
            // error surfaces as a thrown exception and is handled by the catch below.
            BackupFileMap map = (BackupFileMap) BackupManager.getInstance().fetchBackups(sourceType).blockingGet();

            BackupManager.getInstance().getCallback().saveBackup(map, sourceType);

            Logger.log("DownloadBackupWorker", "doWork(): results: " + map.size());

        } catch (Throwable e) {

            Logger.log("DownloadBackupWorker", "doWork(): error: " + e.toString());

            BackupManager.getInstance().getCallback().onError(e, sourceType);

            return Result.failure(new Data.Builder()
                    .putAll(getInputData())
                    .putString("error_tag", e.getMessage())
                    .build()
            );
        }

        Logger.log("DownloadBackupWorker", "doWork(): end");

        return Result.success(getInputData());
    }
}
