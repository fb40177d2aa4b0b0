package com.lorsalin.notewidget.ui.activity;

import static com.lorsalin.notewidget.ScreenKit.await;
import static com.lorsalin.notewidget.ScreenKit.confirm;
import static com.lorsalin.notewidget.ScreenKit.idle;
import static com.lorsalin.notewidget.ScreenKit.note;
import static com.lorsalin.notewidget.ScreenKit.notes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.PaymentTest;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    private Application app;
    private ActivityController<BackupActivity> screen;
    private BackupActivity backup;
    private RecyclerView backups;

    /** The widget's title opens TitleActivity, whose archive button opens the backup screen. */
    private void openBackupScreen() {
        app = RuntimeEnvironment.getApplication();
        // A validated network, which the upload workers wait for
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The app's folder on the storage as on a new phone (the path is kept from the first test)
        delete(new File(CloudSyncPaths.noteRootDir));
        ScreenKit.boot();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        note("Shop", 1, "milk", "eggs");
        note("Work", 2, "report");

        TitleActivity title = Robolectric.buildActivity(TitleActivity.class, ScreenKit.tapWidget(R.id.title)).setup().get();
        title.findViewById(R.id.archive_button).performClick();
        screen = Robolectric.buildActivity(BackupActivity.class, ScreenKit.started(BackupActivity.class)).setup();
        backup = screen.get();
        idle();
        backups = backup.findViewById(R.id.sync_notes_recycler_view);
        // Rows: Dropbox, Google Drive, the local folder; the local folder is switched on
        ((CompoundButton) backups.getChildAt(2).findViewById(R.id.sync_switcher)).performClick();
        idle();
    }

    /** Switches on the Google Drive row and signs in; its upload and download buttons show. */
    private void linkDrive() {
        ((CompoundButton) backups.getChildAt(1).findViewById(R.id.sync_switcher)).performClick();
        Intent signIn = shadowOf(backup).getNextStartedActivityForResult().intent;
        shadowOf(backup).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "owner@example.com"));
        idle();
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    @After
    public void closeBackupScreen() {
        // Its fragments leave the event bus as the screen closes
        screen.pause().stop().destroy();
    }

    private WorkInfo work(String name) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
            return infos.isEmpty() ? null : infos.get(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void backupIsListedAndRestoredAsCopyAndAsReplacement() {
        openBackupScreen();
        // The add button uploads to the linked clouds too, a paid feature
        PaymentTest.buy("basic_to_premium_version");

        backup.findViewById(R.id.add_button).performClick();
        await(() -> work("UploadBackupWorkerOnce") != null && work("UploadBackupWorkerOnce").getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, work("UploadBackupWorkerOnce").getState());
        idle();
        // The new backup is listed under the local folder; choosing it shows its notes
        assertEquals(4, backups.getChildCount());
        backups.getChildAt(3).findViewById(R.id.sync_file_name_text_view).performClick();
        idle();
        assertEquals(5, ((ListView) backup.findViewById(R.id.listview_right)).getAdapter().getCount());

        List<String> copied = Arrays.asList("Shop: milk, eggs", "Work: report", "Shop: milk, eggs", "Work: report");
        backup.findViewById(R.id.copy_restore_button).performClick();
        confirm();
        await(() -> copied.equals(notes()));
        assertEquals(copied, notes());

        List<String> replaced = Arrays.asList("Shop: milk, eggs", "Work: report");
        backup.findViewById(R.id.restore_button).performClick();
        confirm();
        await(() -> replaced.equals(notes()));
        assertEquals(replaced, notes());
    }

    @Test
    public void autoBackupEnqueuesItsWorkerAtTheChosenFrequencyAndTheWorkerWritesTheFile() {
        openBackupScreen();
        File backupFile = new File(NData.getInstance().getLocalPath());

        backup.findViewById(R.id.schedule_checkbox).performClick();
        idle();
        // The frequency menu: disable, 1 hour, 6 hours, 12 hours, daily, weekly, monthly
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        await(backupFile::exists);

        WorkInfo periodic = work("UploadBackupWorkerPeriodic");
        assertEquals(TimeUnit.HOURS.toMillis(6), periodic.getPeriodicityInfo().getRepeatIntervalMillis());
        assertTrue(backupFile.exists());
    }

    @Test
    public void firstUploadToDriveOnANewPhoneSucceeds() {
        openBackupScreen();
        PaymentTest.buy("basic_to_premium_version");
        linkDrive();

        backups.getChildAt(1).findViewById(R.id.cloud_upload_button).performClick();
        await(() -> work("UploadBackupWorkerOnce") != null && work("UploadBackupWorkerOnce").getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, work("UploadBackupWorkerOnce").getState());
    }

    @Test
    public void unpaidDriveTransfersAreNotEnqueued() {
        openBackupScreen();
        linkDrive();

        backups.getChildAt(1).findViewById(R.id.cloud_upload_button).performClick();
        backups.getChildAt(1).findViewById(R.id.cloud_download_button).performClick();
        idle();
        assertNull(work("UploadBackupWorkerOnce"));
        assertNull(work("DownloadBackupWorkerOnce"));
    }
}
