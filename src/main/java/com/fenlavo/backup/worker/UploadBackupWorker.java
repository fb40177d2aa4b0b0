/*
 * Schedules backup uploads through WorkManager, either once or on a repeating schedule, each under
 * its own fixed unique name that the cancel methods reuse. doWork asks BackupManager's callback
 * for the current backup map, uploads it, reports every per-item result to the callback, and fails
 * the whole run when any result holds a Throwable. Only a run with no failed item goes on to
 * BackupManager.runBackup. Both kinds of failure go through handleError, which notifies the
 * callback and puts the exception message under "error_tag" in the output data.
 */
package com.fenlavo.backup.worker;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenlavo.backup.BackupManager;
import com.fenlavo.backup.model.BackupFileMap;
import com.fenlavo.backup.model.TypedValue2;
import com.fenlavo.util.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UploadBackupWorker extends Worker {

    public UploadBackupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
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

        if (backupSourceType != 2) {
            // response required internet
            builder.setRequiredNetworkType(NetworkType.CONNECTED);
        }

        Constraints constraints = builder.build();

        Data input = new Data.Builder()
                .putInt("BackupSource", backupSourceType)
                .putString("BackupAction", "upload")
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadBackupWorker.class)
                .setConstraints(constraints)
                .setInputData(input)
                .addTag("UploadBackupWorkerOnce")
                .build();

        // REPLACE cancels a pending or running one-time upload under the same name, so repeated
        // calls leave only the newest.
        WorkManager.getInstance().beginUniqueWork("UploadBackupWorkerOnce", ExistingWorkPolicy.REPLACE, request).enqueue();

        return request;
    }

    /**
     * Create and enqueue a request to run periodically.
     *
     * @param backupSourceType Type of the backup source.
     * @param interval         Period to run : 1 day, 1 hour, 20 minutes, etc.
     * @param intervalUnit     {@link TimeUnit} for the interval.
     * @param policy           {@link ExistingPeriodicWorkPolicy} for this operation.
     * @return A {@link PeriodicWorkRequest} object corresponding to the work request just enqueued.
     */
    @NonNull
    public static PeriodicWorkRequest enqueuePeriodic(int backupSourceType,
                                                      long interval,
                                                      @NonNull TimeUnit intervalUnit,
                                                      @NonNull ExistingPeriodicWorkPolicy policy) {

        Constraints.Builder builder = new Constraints.Builder();

        if (backupSourceType != 2) {
            // response required internet
            builder.setRequiredNetworkType(NetworkType.CONNECTED);
        }

        Constraints constraints = builder.build();

        Data input = new Data.Builder()
                .putInt("BackupSource", backupSourceType)
                .putString("BackupAction", "upload")
                .build();

        // WorkManager raises periodic intervals below its 15-minute minimum to that minimum, so
        // asking for 5 minutes still gives runs about 15 minutes apart.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UploadBackupWorker.class, interval, intervalUnit)
                .setConstraints(constraints)
                .setInputData(input)
                .addTag("UploadBackupWorkerPeriodic")
                .build();

        // The periodic and one-time uploads use different unique names, so they never replace each
        // other; the passed policy only decides what happens to an existing periodic schedule.
        WorkManager.getInstance().enqueueUniquePeriodicWork("UploadBackupWorkerPeriodic", policy, request);

        return request;
    }

    public static void schedulePeriodic() {
        // While the journal is disabled nothing is scheduled, and an existing schedule is left in
        // place rather than cancelled.
        if (BackupManager.getInstance().getJournal().isEnabled()) {

            // KEEP leaves an already scheduled upload untouched, so a changed journal interval
            // only takes effect after cancelPeriodic removes the old schedule.
            UploadBackupWorker.enqueuePeriodic(
                    1,
                    BackupManager.getInstance().getJournal().getBackupInterval(),
                    TimeUnit.MILLISECONDS,
                    ExistingPeriodicWorkPolicy.KEEP);
        }
    }

    public static void cancelPeriodic() {
        // The name must match the one used in enqueuePeriodic, or nothing is cancelled.
        WorkManager.getInstance().cancelUniqueWork("UploadBackupWorkerPeriodic");
    }

    public static void cancelOnce() {
        WorkManager.getInstance().cancelUniqueWork("UploadBackupWorkerOnce");
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Logger.log("UploadBackupWorker", "onStopped()");
    }

    @Override
    @NonNull
    public Result doWork() {

        Logger.log("UploadBackupWorker", "doWork(): start");

        int sourceType = getInputData().getInt("BackupSource", -1);

        try {
            BackupFileMap map = BackupManager.getInstance().getCallback().fetchBackup(sourceType);

            List<TypedValue2> list = BackupManager.getInstance().uploadBackup(map).blockingGet();

            // The callback gets the full result list before the error scan below, so it sees
            // partial results even when the run then fails.
            BackupManager.getInstance().getCallback().onUploaded(list, sourceType);

            Throwable t = null;
            // The first result whose value is a Throwable decides the reported error, and later
            // ones are not examined; for results [ok, error A, error B] the run fails with error
            // A.
            for (TypedValue2 pair : list) {
                Object obj = pair.getValue();
                if (obj instanceof Throwable) {
                    t = (Throwable) obj;
                    break;
                }
            }

            if (t != null) {
                return handleError(t, sourceType);
            }

            Logger.log("UploadBackupWorker", "doWork(): results: " + list.size());

        } catch (Throwable e) {
            return handleError(e, sourceType);
        }

        Logger.log("UploadBackupWorker", "doWork(): end");

        // Reached only when no item failed; it sits outside the try, so an exception here does not
        // go through handleError.
        BackupManager.getInstance().runBackup(sourceType);

        return Result.success(getInputData());
    }

    /**
     * Used by both the thrown-exception path and the failed-item path, so both produce the input
     * data plus "error_tag" set to the message, which can be null.
     */
    private Result handleError(@NonNull Throwable e, int sourceType) {

        Logger.log("UploadBackupWorker", "doWork(): error: " + e.toString());

        BackupManager.getInstance().getCallback().onError(e, sourceType);

        return Result.failure(new Data.Builder()
                .putAll(getInputData())
                .putString("error_tag", e.getMessage())
                .build()
        );
    }
}
