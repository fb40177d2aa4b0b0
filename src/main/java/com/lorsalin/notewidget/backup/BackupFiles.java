/*
 * Gathers the state of three backup destinations into one TableData for display. buildBackupInfos
 * zips three single-shot Observables, the local backup list and the two cloud backup files, so the
 * combining function runs once after all three have emitted, and an error from any source ends the
 * stream with that error. A destination becomes a section with its files when its source reports
 * ready and there is something to show, or a plain row otherwise. The cloud files are File objects
 * built from NData paths, and the local list is read from the note root directory.
 */
package com.lorsalin.notewidget.backup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.observers.DisposableObserver;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.files.FileEntry;
import com.lorsalin.notewidget.model.data.files.SelectableFileEntry;
import com.lorsalin.notewidget.tools.rx.RxUtils;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.fenlavo.backup.BackupManager;
import com.fenlavo.util.ResourceUtils;
import com.table.model.TableData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class BackupFiles {

    /**
     * Subscribes the consumer to the combined backup table; disposing the returned handle stops
     * it.
     */
    public static Disposable subscribeBackups(DisposableObserver<TableData> consumer){
        return
                RxUtils.subscribe(buildBackupInfos(), consumer);
    }

    /**
     * Cold Observable that lists local backups on subscription and emits that list once, skipping
     * the listing if the subscriber has already disposed.
     */
    public static Observable<List<File>> observeBackupFiles() {
        return Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> emitter) throws Exception {
                try {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(listLocalBackups());
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }

    /**
     * Emits the File for the stored Dropbox path without checking that it exists; the combiner
     * checks exists itself.
     */
    public static Observable<File> dropboxBackupObservable(){
        return Observable.create(new ObservableOnSubscribe<File>() {

            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                try {
                    emitter.onNext(getDropboxBackupFile());
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    public static Observable<File> driveBackupObservable(){
        return Observable.create(new ObservableOnSubscribe<File>() {

            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                try {
                    emitter.onNext(getDriveBackupFile());
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * A File object is returned whether or not anything exists at the configured path.
     */
    public static File getDropboxBackupFile() {
        String fileName = NData.getInstance().getDropboxPath();
        return new File(fileName);
    }

    public static File getDriveBackupFile() {
        String fileName = NData.getInstance().getDrivePath();
        return new File(fileName);
    }

    /**
     * True only while a file exists at the configured path.
     */
    public static boolean hasDropboxBackup(){
        return getDropboxBackupFile().exists();
    }

    public static boolean hasDriveBackup(){
        return getDriveBackupFile().exists();
    }

    private static Observable<TableData> buildBackupInfos(){
        return
                Observable.zip(
                        observeBackupFiles(),
                        dropboxBackupObservable(),
                        driveBackupObservable(),
                        new Function3<List<File>, File, File, TableData>() {
                            @Override
                            public TableData apply(List<File> localBackups, File dropboxFile, File driveFile) {
                                TableData infos = new TableData();
                                SelectableFileEntry entry;
                                List<FileEntry> config;

                                // dropbox
                                entry = new SelectableFileEntry();
                                entry.name = "Dropbox";
                                // The mark shows whether that source reports ready, and only a
                                // ready source with an existing file gets a section, so a ready
                                // source without a file still appears as a plain row.
                                entry.marked = BackupManager.getInstance().dropBox.isReady();
                                // The viewType values 3, 4 and 2 match the type keys
                                // NoteBackupProvider uses for the same destinations' files.
                                entry.viewType = 3;

                                if(entry.marked && dropboxFile != null && dropboxFile.exists()){
                                    config = new ArrayList<>();
                                    config.add(new FileEntry(15, dropboxFile));
                                    infos.addSection(entry, config);
                                }else{
                                    infos.addRow(entry);
                                }

                                // drive
                                entry = new SelectableFileEntry();
                                entry.name = "Google Drive";
                                entry.marked = BackupManager.getInstance().googleDrive.isReady();
                                entry.viewType = 4;

                                if(entry.marked && driveFile != null && driveFile.exists()){
                                    config = new ArrayList<>();
                                    config.add(new FileEntry(15, driveFile));
                                    infos.addSection(entry, config);
                                }else{
                                    infos.addRow(entry);
                                }

                                // local
                                entry = new SelectableFileEntry();
                                entry.name = TextHelper.getString(R.string.archive) + " (" + ResourceUtils.getString(R.string.backup_local) + ")";
                                entry.marked = BackupManager.getInstance().backupSource.isReady();
                                entry.viewType = 2;

                                // Unlike the cloud entries, the local entry becomes a section
                                // whenever its source is ready, even when no local backup files
                                // were found, which gives an empty section.
                                config = new ArrayList<>();
                                if(entry.marked) {
                                    for (File file : localBackups) {
                                        config.add(new FileEntry(15, file));
                                    }
                                    infos.addSection(entry, config);
                                }else{
                                    infos.addRow(entry);
                                }

                                return infos;
                            }
                        });
    }

    /**
     * Creates the note root directory if it is missing, then returns its matching files newest
     * first. An unreadable directory, where listFiles returns null, gives an empty list.
     */
    private static ArrayList<File> listLocalBackups() {
        ArrayList<File> localBackups = new ArrayList<>();

        File dir = new File(CloudSyncPaths.noteRootDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if(files != null) {

            // Sorts by descending lastModified, so a file changed later comes before an earlier
            // one; equal times compare as 0.
            Arrays.sort(files, new Comparator() {
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }

                }
            });

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String filename = file.getName();
                // Names are lower-cased before matching, so Backup.TXT counts as a .txt file;
                // backupNameFilter is not lower-cased, so it has to be lower case itself to match.
                if (filename.toLowerCase().contains(NData.getInstance().backupNameFilter) ||
                        filename.toLowerCase().contains(".txt")) {
                    localBackups.add(file);
                }
            }
        }
        return localBackups;
    }
}
