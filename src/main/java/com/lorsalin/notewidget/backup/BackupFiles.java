package com.lorsalin.notewidget.backup;

import b.b.d.g;
import b.b.j_2;
import b.b.k_2;
import b.b.l;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.files.FileEntry;
import com.lorsalin.notewidget.model.data.files.SelectableFileEntry;
import com.lorsalin.notewidget.tools.rx.RxUtils;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.fenlavo.backup.BackupManager;
import com.fenlavo.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Finds existing backups: cloud copies at fixed stored paths, plus local files in the note root
 * directory.
 */
public class BackupFiles {

    public static b.b.b.b_2 subscribeBackups(b.b.f.b_2<com.e.a.b_2> consumer){
        return
                RxUtils.subscribe(buildBackupInfos(), consumer);
    }

    /**
     * The directory is listed only on subscription, not when this method is called.
     */
    public static j_2<List<File>> observeBackupFiles() {
        return j_2.a(new l<List<File>>() {
            @Override
            public void a(k_2<List<File>> emitter) throws Exception {
                try {
                    if (!emitter.isDisposed()) {
                        emitter.a(listLocalBackups());
                        emitter.a();
                    }
                } catch (Exception e) {
                    emitter.b(e);
                }
            }
        });
    }

    /**
     * The File is built from the stored path whether or not it exists; existence is checked where
     * the entries are assembled.
     */
    public static j_2<File> dropboxBackupObservable(){
        return j_2.a(new l<File>() {

            @Override
            public void a(k_2<File> emitter) throws Exception {
                try {
                    emitter.a(getDropboxBackupFile());
                    emitter.a();
                } catch (Exception e) {
                    emitter.a(e);
                }
            }
        });
    }

    public static j_2<File> driveBackupObservable(){
        return j_2.a(new l<File>() {

            @Override
            public void a(k_2<File> emitter) throws Exception {
                try {
                    emitter.a(getDriveBackupFile());
                    emitter.a();
                } catch (Exception e) {
                    emitter.a(e);
                }
            }
        });
    }

    public static File getDropboxBackupFile() {
        String fileName = NData.getInstance().getDropboxPath();
        return new File(fileName);
    }

    public static File getDriveBackupFile() {
        String fileName = NData.getInstance().getDrivePath();
        return new File(fileName);
    }

    public static boolean hasDropboxBackup(){
        return getDropboxBackupFile().exists();
    }

    public static boolean hasDriveBackup(){
        return getDriveBackupFile().exists();
    }

    private static j_2<com.e.a.b_2> buildBackupInfos(){
        return
                j_2.a(
                        observeBackupFiles(),
                        dropboxBackupObservable(),
                        driveBackupObservable(),
                        new g<List<File>, File, File, com.e.a.b_2>() {
                            // Every target gets an entry even when it has no files. A cloud target
                            // gets its file only when it is ready and the file exists. The ready
                            // local target gets all listed backups, which may be an empty list.
                            @Override
                            public com.e.a.b_2 a(List<File> localBackups, File dropboxFile, File driveFile) {
                                com.e.a.b_2 infos = new com.e.a.b_2();
                                SelectableFileEntry entry;
                                List<FileEntry> config;

                                // dropbox
                                entry = new SelectableFileEntry();
                                entry.title = "Dropbox";
                                entry.marked = BackupManager.getInstance().dropBox.isReady();
                                entry.kind = 3;

                                if(entry.marked && dropboxFile != null && dropboxFile.exists()){
                                    config = new ArrayList<>();
                                    config.add(new FileEntry(15, dropboxFile));
                                    infos.a(entry, config);
                                }else{
                                    infos.a(entry);
                                }

                                // drive
                                entry = new SelectableFileEntry();
                                entry.title = "Google Drive";
                                entry.marked = BackupManager.getInstance().googleDrive.isReady();
                                entry.kind = 4;

                                if(entry.marked && driveFile != null && driveFile.exists()){
                                    config = new ArrayList<>();
                                    config.add(new FileEntry(15, driveFile));
                                    infos.a(entry, config);
                                }else{
                                    infos.a(entry);
                                }

                                // local
                                entry = new SelectableFileEntry();
                                entry.title = TextHelper.getString2(R.string.archive) + " (" + ResourceUtils.getString3(R.string.backup_local) + ")";
                                entry.marked = BackupManager.getInstance().backupSource.isReady();
                                entry.kind = 2;

                                config = new ArrayList<>();
                                if(entry.marked) {
                                    for (File file : localBackups) {
                                        config.add(new FileEntry(15, file));
                                    }
                                    infos.a(entry, config);
                                }else{
                                    infos.a(entry);
                                }

                                return infos;
                            }
                        });
    }

    private static ArrayList<File> listLocalBackups() {
        ArrayList<File> localBackups = new ArrayList<>();

        // The directory is created if missing. listFiles can still return null, for example on an
        // I/O error, which the check below handles.
        File dir = new File(CloudSyncPaths.noteRootDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if(files != null) {

            // Newest first by modification time. Files with equal times keep their listing order,
            // since object sorting is stable.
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
                // Only the file name is lower-cased, so the filter must already be lower case to
                // match. A name matches if it contains the filter or ".txt" anywhere, e.g.
                // notes.txt.bak.
                if (filename.toLowerCase().contains(NData.getInstance().backupNameFilter) ||
                        filename.toLowerCase().contains(".txt")) {
                    localBackups.add(file);
                }
            }
        }
        return localBackups;
    }
}
