package com.lorsalin.notewidget.ui.activity;

import static com.lorsalin.notewidget.ScreenKit.await;
import static com.lorsalin.notewidget.ScreenKit.confirm;
import static com.lorsalin.notewidget.ScreenKit.idle;
import static com.lorsalin.notewidget.ScreenKit.note;
import static com.lorsalin.notewidget.ScreenKit.notes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    private Application app;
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
        ScreenKit.boot();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        note("Shop", 1, "milk", "eggs");
        note("Work", 2, "report");

        TitleActivity title = Robolectric.buildActivity(TitleActivity.class, ScreenKit.tapWidget(R.id.title))
                .create().start().resume().get();
        title.findViewById(R.id.archive_button).performClick();
        backup = Robolectric.buildActivity(BackupActivity.class, shadowOf(title).getNextStartedActivity()).setup().get();
        idle();
        backups = backup.findViewById(R.id.sync_notes_recycler_view);
        // Rows: Dropbox, Google Drive, the local folder; the local folder is switched on
        ((CompoundButton) backups.getChildAt(2).findViewById(R.id.sync_switcher)).performClick();
        idle();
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

        backup.findViewById(R.id.add_button).performClick();
        await(() -> work("UploadBackupWorkerOnce").getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, work("UploadBackupWorkerOnce").getState());
        idle();
        // The new backup is listed under the local folder; choosing it shows its notes
        assertEquals(4, backups.getChildCount());
        backups.getChildAt(3).findViewById(R.id.sync_file_name_text_view).performClick();
        idle();
        assertEquals(5, ((ListView) backup.findViewById(R.id.listview_right)).getAdapter().getCount());

        backup.findViewById(R.id.copy_restore_button).performClick();
        confirm();
        assertEquals(Arrays.asList("Shop: milk, eggs", "Work: report", "Shop: milk, eggs", "Work: report"), notes());

        backup.findViewById(R.id.restore_button).performClick();
        confirm();
        assertEquals(Arrays.asList("Shop: milk, eggs", "Work: report"), notes());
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
}
