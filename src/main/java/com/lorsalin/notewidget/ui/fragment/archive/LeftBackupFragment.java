/*
 * Left pane of the backup screen: it shows the backup file tree, toggles backup sources, runs
 * uploads and downloads as WorkManager jobs and schedules periodic uploads. A BackupDataPresenter
 * loads the tree and hands it back through showData to the SyncListAdapter, which reports taps to
 * ArchiveActionListener. While the fragment is resumed, backup state from BackupManager reaches
 * BackupStatusListener, and EventBus LocalStub events arrive too; either can trigger a reload.
 * Chosen or downloaded files are announced by posting FileHolder events.
 */
package com.lorsalin.notewidget.ui.fragment.archive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.backup.BackupFiles;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.files.FileEntry;
import com.lorsalin.notewidget.model.holder.FileHolder;
import com.lorsalin.notewidget.model.holder.LocalStub;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.archive.SyncListAdapter;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.fenlavo.ads.events.AdsSettings;
import com.fenlavo.backup.BackupManager;
import com.fenlavo.backup.BackupProvider;
import com.fenlavo.backup.model.BackupFrequency;
import com.fenlavo.backup.widget.FrequencyMenuController;
import com.fenlavo.backup.widget.FrequencyPopup;
import com.fenlavo.backup.worker.DownloadBackupWorker;
import com.fenlavo.backup.worker.UploadBackupWorker;
import com.fenlavo.util.CollectionUtils;
import com.fenlavo.util.Logger;
import com.fenlavo.util.ResourceUtils;
import com.table.model.TableData;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LeftBackupFragment extends BackupFragment implements BackupDataView {

    @BindView(R.id.back_button)
    SquareButton backButton;

    @BindView(R.id.add_button)
    SquareButton addButton;

    @BindView(R.id.left_bar_layout)
    View leftBarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, so the @BindView fields are null before onCreateView and must not
        // be touched earlier.
        View view = inflater.inflate(R.layout.fragment_archive_left, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leftBarLayout.setBackgroundColor(color);

        // The adapter is a field created with the fragment, so each view creation attaches the
        // listener and layout manager to that same adapter instance.
        adapter.setListener(archiveActionListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // setHasFixedSize tells RecyclerView that content changes do not change the list's own
        // size, so it can skip relaying out the list itself on item updates.
        recyclerView.setHasFixedSize(true);

        backButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backIcon, TextHelper.getString(R.string.back), 25.0F, highlightColor);
        addButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().addIcon, TextHelper.getString(R.string.add), 25.0F, highlightColor);

        // The checked and unchecked icons are both the schedule icon; onOptionStateChanged later
        // replaces this text with the chosen frequency's label.
        noteCheckBox.setFullStyle(Font.getInstance().scheduleIcon, Font.getInstance().scheduleIcon,
                null, null, 25.0F, 0,
                highlightColor, color, TextHelper.getString(R.string.auto_backup));

        frequencyOptions.applyCurrent();
        noteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the checkbox shows the frequency popup for the checkbox, using the
                // options from FrequencyOptions.
                scheduleWidget.show(noteCheckBox, frequencyOptions);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached before notifyListener runs, so that notification reaches
        // BackupStatusListener.
        BackupManager.getInstance().setListener(backupStatusListener).notifyListener();
        // Registering here and unregistering in onPause keeps a single EventBus registration;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes onResume: events stop and the status listener is cleared before the loader is
        // disposed, so neither source triggers a reload while the fragment is paused.
        EventBus.getDefault().unregister(this);
        BackupManager.getInstance().setListener((BackupProvider.StateListener) null);
        loader.dispose();
    }

    @Subscribe
    public void onRefresh(LocalStub backupEvent) {
        // EventBus delivers on the posting thread by default, so the reload is handed to
        // AdsSettings.runOnMainThread.
        AdsSettings.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loader.load();
                Logger.info(EventBus.TAG, "receive BackupEvent");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The status listener is set on the backup source before it handles the permission result,
        // so any state change caused by the grant reports to this fragment.
        BackupManager.getInstance().backupSource.setStateListener(backupStatusListener)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.add_button)
    public void onCreateBackup() {
        // The add button uploads backup type 1; like every type except 2, it must pass the premium
        // check in onUploadClicked.
        archiveActionListener.onUploadClicked(1);
    }

    @OnClick(R.id.back_button)
    public void onClickFinish() {
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google Drive sees every activity result first, whatever its request code, before the
        // base class handles it.
        BackupManager.getInstance().googleDrive.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showData(TableData fileTree) {
        // BackupDataView callback that replaces the adapter's data with the loaded file tree.
        adapter.setData(fileTree);
    }

    private class BackupStatusListener implements BackupProvider.StateListener {
        @Override
        public void onStateChanged(int backupType,
                                   boolean active, long executeTime, Throwable error) {
            // An error takes precedence over everything else. An active Dropbox (3) or Drive (4)
            // source for which BackupFiles reports no backup starts a download of that type; every
            // other state just reloads the list. For example, Drive becoming active with no Drive
            // backup calls onDownloadClicked(4), which still requires premium.
            if (error != null) {
                showError(error);
            } else if (active && backupType == 3 && !BackupFiles.hasDropboxBackup()) {
                archiveActionListener.onDownloadClicked(3);
            } else if (active && backupType == 4 && !BackupFiles.hasDriveBackup()) {
                archiveActionListener.onDownloadClicked(4);
            } else {
                loader.load();
            }
        }
    }

    /**
     * Options are built once, when first needed. Keys 0 to 6 are menu positions; key 0 has
     * interval 0 and disables backup. The option whose interval equals the journal's backup
     * interval, read at that first build, is the selected one.
     */
    private class FrequencyOptions extends FrequencyMenuController {

        @Override
        public SparseArray<BackupFrequency> getOptions() {
            // Options are created only while CollectionUtils.isEmpty reports the stored map empty,
            // so later calls return the same map and keep the interval read here.
            if (CollectionUtils.isEmpty(options)) {
                long backupIntervalMillis = BackupManager.getInstance().getJournal().getBackupInterval();
                options = new SparseArray<>();
                options.put(0, new BackupFrequency(0L,
                        ResourceUtils.getString(R.string.disable), backupIntervalMillis));
                options.put(1, new BackupFrequency(TimeUnit.HOURS.toMillis(1L),
                        ResourceUtils.getPluralString(R.plurals.hours, 1), backupIntervalMillis));
                options.put(2, new BackupFrequency(TimeUnit.HOURS.toMillis(6L),
                        ResourceUtils.getPluralString(R.plurals.hours, 6), backupIntervalMillis));
                options.put(3, new BackupFrequency(TimeUnit.HOURS.toMillis(12L),
                        ResourceUtils.getPluralString(R.plurals.hours, 12), backupIntervalMillis));
                options.put(4, new BackupFrequency(TimeUnit.DAYS.toMillis(1L),
                        ResourceUtils.getString(R.string.frequency_daily), backupIntervalMillis));
                options.put(5, new BackupFrequency(TimeUnit.DAYS.toMillis(7L),
                        ResourceUtils.getString(R.string.frequency_weekly), backupIntervalMillis));
                options.put(6, new BackupFrequency(TimeUnit.DAYS.toMillis(30L),
                        ResourceUtils.getString(R.string.frequency_monthly), backupIntervalMillis));
            }
            return options;
        }

        @Override
        public void onOptionStateChanged(boolean selected, BackupFrequency option) {
            // An interval of 0 marks the disable option. With the 6-hour option selected, the text
            // becomes the auto-backup label, a line break and the 6-hour label, and the box is
            // checked.
            boolean disabled = option.getIntervalMillis() == 0L;
            String label = disabled ? ResourceUtils.getString(R.string.frequency_disabled) : option.getLabel();
            String text = TextHelper.getString(R.string.auto_backup) + "\n" + label;
            noteCheckBox.setText(text);
            // The box is checked only when the option is selected and is not the disable option,
            // so choosing disable shows an unchecked box.
            noteCheckBox.setCheckedAndColored(selected && !disabled);
        }

        @Override
        public void onSelectedStateChanged(boolean selected, BackupFrequency backupFrequency) {
            if (selected) {
                // REPLACE swaps any existing periodic upload for one with the new interval instead
                // of keeping the old schedule; a deselected option cancels periodic uploads.
                UploadBackupWorker.enqueuePeriodic(1,
                        backupFrequency.getIntervalMillis(),
                        TimeUnit.MILLISECONDS,
                        ExistingPeriodicWorkPolicy.REPLACE);
            } else {
                UploadBackupWorker.cancelPeriodic();
            }
        }
    }

    private class ArchiveActionListener implements SyncListAdapter.SyncActionListener {

        @Override
        public boolean onItemLongClick(FileEntry entry) {
            File file = entry.getFile();
            boolean result = false;
            // Without a file, nothing is deleted or posted and false is returned. Otherwise the
            // result is delete's success, and a FileHolder with no file is posted even when delete
            // fails.
            if (file != null) {
                result = file.delete();
                EventBus.getDefault().post(new FileHolder(null));
            }
            return result;
        }

        @Override
        public void onItemSelected(FileEntry entry) {
            // onFinish runs before the chosen file is posted in a FileHolder.
            onFinish();
            EventBus.getDefault().post(new FileHolder(entry.getFile()));
        }

        @Override
        public void onSwitchChanged(boolean selected, int backupType) {
            FragmentActivity activity = getActivity();
            switch (backupType) {
                case 3:
                    if (selected) {
                        // Only connecting Dropbox is gated by premium here; disconnecting never
                        // checks it.
                        if (AppServices.getInstance().billing.checkPremium(true)) {
                            BackupManager.getInstance().dropBox.connect(NData.getInstance().dropboxAppKey);
                        }
                    } else {
                        BackupManager.getInstance().dropBox.disconnect();
                    }
                    break;
                case 2:
                    if (selected) {
                        BackupManager.getInstance().backupSource.connect(activity);
                    } else {
                        BackupManager.getInstance().backupSource.disconnect();
                    }
                    break;
                case 4:
                    if (selected) {
                        BackupManager.getInstance().googleDrive.connect(activity);
                    } else {
                        BackupManager.getInstance().googleDrive.disconnect();
                    }
                    break;
            }
            // This runs for every backup type, including types the switch does not handle, so the
            // list always reloads after a toggle.
            loader.load();
        }

        @Override
        public void onDownloadClicked(final int backupType) {
            // Type 2 skips the premium check. Dropbox and Drive download only when it passes.
            if (backupType != 2 && !AppServices.getInstance().billing.checkPremium(true)) {
                return;
            }
            // Enqueues a one-off download and follows it by id; because the fragment is the
            // lifecycle owner, the observer is removed when the fragment is destroyed.
            UUID uuid = DownloadBackupWorker.enqueue(backupType).getId();
            WorkManager.getInstance()
                    .getWorkInfoByIdLiveData(uuid)
                    .observe(LeftBackupFragment.this, new Observer<WorkInfo>() {
                        @Override
                        public void onChanged(WorkInfo value) {
                            if (value == null) {
                                return;
                            }
                            Logger.debug("DownloadBackupWorker", "onChanged: " + value.toString());
                            // ENQUEUED changes nothing on screen, and RUNNING shows a progress
                            // message for Dropbox, for Drive or for any other type. States other
                            // than FAILED and SUCCEEDED only hide progress.
                            switch (value.getState()) {
                                case ENQUEUED:
                                    break;
                                case RUNNING: {
                                    String progressMessage = backupType == 3 ? TextHelper.getString(R.string.download_from_dropbox)
                                            : backupType == 4 ? TextHelper.getString(R.string.download_from_drive)
                                            : TextHelper.getString(R.string.backup_downloading);
                                    showProgress(progressMessage);
                                    break;
                                }
                                case FAILED: {
                                    hideProgress();
                                    // A failure message stored under error_tag in the output data
                                    // is shown as is; when it is absent or empty, the generic
                                    // download-failed text is used.
                                    String error = value.getOutputData().getString("error_tag");
                                    String errorMessage = TextUtils.isEmpty(error) ?
                                            getString(R.string.backup_download_failed) : error;
                                    showError(new RuntimeException(errorMessage));
                                    break;
                                }
                                case SUCCEEDED:
                                    hideProgress();
                                    showDoneDialog(getString(R.string.backup_downloaded));
                                    // Only a successful download selects and posts the restored
                                    // file.
                                    postBackupEvent(backupType);
                                    break;
                                default:
                                    hideProgress();
                                    break;
                            }

                        }
                    });
        }

        @Override
        public void onUploadClicked(final int backupType) {
            if (backupType != 2 && !AppServices.getInstance().billing.checkPremium(true)) {
                return;
            }
            UUID uuid = UploadBackupWorker.enqueue(backupType).getId();
            WorkManager.getInstance()
                    .getWorkInfoByIdLiveData(uuid)
                    .observe(LeftBackupFragment.this, new Observer<WorkInfo>() {
                        @Override
                        public void onChanged(WorkInfo value) {
                            if (value == null) {
                                return;
                            }
                            Logger.debug("UploadBackupWorker", "onChanged: " + value.toString());
                            // Unlike downloads, SUCCEEDED shares its branch with default, so every
                            // state other than ENQUEUED, RUNNING and FAILED hides progress and
                            // shows the uploaded dialog.
                            switch (value.getState()) {
                                case ENQUEUED:
                                    break;
                                case RUNNING: {
                                    String progressMessage = backupType == 3 ? TextHelper.getString(R.string.upload_to_dropbox)
                                            : backupType == 4 ? TextHelper.getString(R.string.upload_to_drive)
                                            : TextHelper.getString(R.string.backup_uploading);
                                    showProgress(progressMessage);
                                    break;
                                }
                                case FAILED: {
                                    hideProgress();
                                    // Uses the same error_tag fallback as downloads, with the
                                    // upload-failed text.
                                    String error = value.getOutputData().getString("error_tag");
                                    String errorMessage = TextUtils.isEmpty(error) ?
                                            getString(R.string.backup_upload_failed) : error;
                                    showError(new RuntimeException(errorMessage));
                                    break;
                                }
                                case SUCCEEDED:
                                default:
                                    hideProgress();
                                    showDoneDialog(getString(R.string.backup_uploaded));
                                    break;
                            }
                        }
                    });
        }
    }

    // Selects the downloaded cloud backup in the list and announces it for restore.
    private void postBackupEvent(int backupType) {
        File restoreFile = BackupFiles.getDropboxBackupFile();
        File secondFile = BackupFiles.getDriveBackupFile();
        // position stays -1 unless the file for the given type exists; it is the list row to
        // select.
        int position = -1;
        // Dropbox selects row 1 when its file exists. For Drive, row 3 is selected when both files
        // exist and row 2 when only the Drive file does, and the Drive file becomes the one
        // posted.
        if (backupType == 3) {
            if (restoreFile.exists()) {
                position = 1;
            }
        } else if (backupType == 4) {
            if (secondFile.exists() && restoreFile.exists()) {
                position = 3;
            } else if (secondFile.exists()) {
                position = 2;
            }
            restoreFile = secondFile;
        } else {
            // Types other than 3 and 4 select and post nothing.
            restoreFile = null;
        }

        if (restoreFile != null && restoreFile.exists()) {
            adapter.setSelectedPosition(position);
            // The FileHolder's second argument is true here, unlike the plain selection posted in
            // onItemSelected.
            EventBus.getDefault().post(new FileHolder(restoreFile, true));
        }
    }

    @BindView(R.id.schedule_checkbox)
    NoteCheckBox noteCheckBox;

    @BindView(R.id.sync_notes_recycler_view)
    RecyclerView recyclerView;

    /**
     * The presenter is given this view and pushes results through showData; it is disposed in
     * onPause and asked to load from several callbacks.
     */
    private final BackupDataPresenter loader = new BackupDataPresenter(this);
    private final BackupStatusListener backupStatusListener = new BackupStatusListener();
    private final ArchiveActionListener archiveActionListener = new ArchiveActionListener();

    private final SyncListAdapter adapter = new SyncListAdapter();

    private final FrequencyPopup scheduleWidget = new FrequencyPopup();
    /**
     * The controller and the popup live as long as the fragment, so the options map is built once
     * per fragment instance.
     */
    private final FrequencyMenuController frequencyOptions = new FrequencyOptions();
}
