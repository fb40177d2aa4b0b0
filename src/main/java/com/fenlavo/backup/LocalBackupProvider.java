/*
 * Keeps backups as files in a directory on external storage and reports its state to the
 * StateListener under type code 2. Readiness needs both the journal's SD-card flag and the
 * write-storage permission. connect() asks for the permission, and the host activity must pass the
 * result to onRequestPermissionsResult(), which on a grant sets the flag and notifies the
 * listener. backupFile() copies or writes one BackupFile into getDir(), backupFiles() gathers
 * per-item results, and listBackups() reads the directory back, choosing each entry's type from
 * its extension.
 */
package com.fenlavo.backup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.fenlavo.backup.model.BackupFile;
import com.fenlavo.backup.model.TypedValue2;
import com.fenlavo.util.CacheStore;
import com.fenlavo.util.FileUtils;
import com.fenlavo.util.PermissionUtils;

import java.io.File;
import java.util.List;

public class LocalBackupProvider extends BackupProvider {

    /**
     * Also serves as the directory name in getDir() when no folder name is set.
     */
    private final String providerName = "LocalBackup";
    /**
     * onRequestPermissionsResult() ignores any result that does not carry this code.
     */
    private final int permissionRequestCode = 432;

    /**
     * Converting local file to backup file
     *
     * @param file - source local file
     * @return a ready backup file
     */
    private BackupFile toBackupItem(File file) {

        String fileName = file.getName();
        BackupFile backupItem;

        // The extension is matched with contains, and ".bjson" is tested before ".bzip", as in the
        // Dropbox provider. Type 1 files are wrapped without being read.
        if (fileName.contains(".bjson")) {
            String content = FileUtils.readFile(file);
            backupItem = new BackupFile(fileName, content, 2);
        } else if (fileName.contains(".bzip")) {
            String content = FileUtils.readFile(file);
            // Type 3 files hold encoded text, written by backupFile() from getEncodedContent(), so
            // they are decoded back before wrapping.
            content = CacheStore.decodeAndDecompress(content);
            backupItem = new BackupFile(fileName, content, 3);
        } else {
            backupItem = new BackupFile(file, 1);
        }

        return backupItem;
    }

    /**
     * Saves the enabled flag first, so the state persists even without a listener, then reports
     * ready without checking isReady() again.
     */
    private void onStoragePermitted() {
        StateListener listener = getListener();
        // Save state
        BackupManager.getInstance().getJournal().setSdCardEnabled(true).save();
        // Notify listener
        if (listener != null) {
            // Getting last upload time
            long lastUploadTime = BackupManager.getInstance().getJournal().getLocalLastTime();
            listener.onStateChanged(2, true, lastUploadTime, null);
        }
    }

    private File[] listLocalFiles() {
        // File.listFiles() returns null when the directory is missing or cannot be read. The empty
        // array lets listBackups() emit nothing instead of failing.
        File[] files = getDir().listFiles();
        return files != null ? files : new File[0];
    }

    /**
     * Places one BackupFile into getDir() under getFileName() and emits a TypedValue2 pairing its
     * type with the resulting local file.
     */
    public Single<TypedValue2> backupFile(final BackupFile backupFile) {

        return
                Single.create(new SingleOnSubscribe<TypedValue2>() {
                    @Override
                    public void subscribe(SingleEmitter<TypedValue2> emitter) throws Exception {

                        try {

                            if (!emitter.isDisposed()) {

                                File tmpDir = getDir();
                                String fileName = backupFile.getFileName();
                                File localCreatedFile = null;

                                switch (backupFile.getType()) {
                                    case 1:
                                        File file = backupFile.getFile();
                                        String path = file.getAbsolutePath();
                                        // Example: with getDir() "/x/LocalBackup" and file name
                                        // "a", the expected path is "/x/LocalBackup/a". A source
                                        // already at that path, compared without case, is used
                                        // without copying.
                                        String expectPath = tmpDir.getAbsolutePath() + File.separator + fileName;
                                        boolean isMatches = path.equalsIgnoreCase(expectPath);
                                        if (isMatches) {
                                            localCreatedFile = file;
                                        } else {
                                            // A missing source leaves localCreatedFile null, which
                                            // becomes the "File is not created" error below.
                                            boolean exists = file.exists();
                                            if (exists) {
                                                FileUtils.copyFile(path, tmpDir.getAbsolutePath(), fileName);
                                                localCreatedFile = new File(expectPath);
                                            }
                                        }
                                        break;
                                    case 2:
                                        localCreatedFile = new File(tmpDir, fileName);
                                        FileUtils.writeLine(localCreatedFile, backupFile.getContent(), true);
                                        break;
                                    case 3:
                                        localCreatedFile = new File(tmpDir, fileName);
                                        // Type 3 is written in its encoded form, which
                                        // toBackupItem() decodes when the file is read back.
                                        FileUtils.writeLine(localCreatedFile, backupFile.getEncodedContent(), true);
                                        break;
                                    default:
                                        emitter.onError(new RuntimeException("The type of FileBox is not configured"));
                                        return;
                                }

                                // Catches a copy or write that finished without producing a file.
                                if (localCreatedFile == null || !localCreatedFile.exists()) {
                                    emitter.onError(new RuntimeException("File is not created"));
                                    return;
                                }

                                TypedValue2 fileWrapper = new TypedValue2(backupFile.getType(), localCreatedFile);
                                emitter.onSuccess(fileWrapper);

                            }
                        } catch (Throwable e) {
                            emitter.onError(e);
                        }
                    }
                });

    }

    /**
     * Stores each item and collects one TypedValue2 per item. A failed item becomes
     * TypedValue2(-1, throwable), so the remaining items are still written.
     */
    public Single<List<TypedValue2>> backupFiles(List<BackupFile> items) {
        return
                Observable
                        .fromIterable(items)
                        .flatMap(
                                new Function<BackupFile, Observable<TypedValue2>>() {
                                    @Override
                                    public Observable<TypedValue2> apply(BackupFile backupFile) throws Exception {
                                        return backupFile(backupFile)
                                                .onErrorReturn(
                                                        new Function<Throwable, TypedValue2>() {
                                                            @Override
                                                            public TypedValue2 apply(Throwable throwable) throws Exception {
                                                                return new TypedValue2(-1, throwable);
                                                            }
                                                        }
                                                )
                                                .toObservable();
                                    }
                                }
                        )
                        .onErrorResumeNext(
                                new Function<Throwable, ObservableSource<? extends TypedValue2>>() {
                                    @Override
                                    public ObservableSource<? extends TypedValue2> apply(Throwable throwable) throws Exception {
                                        // Handles an error outside the per-item chain by adding
                                        // one -1 entry and ending the list with what was gathered.
                                        TypedValue2 tv2 = new TypedValue2(-1, throwable);
                                        return Observable.just(tv2);
                                    }
                                }
                        )
                        .toList();
    }

    @Override
    public BackupProvider setListener(StateListener listener) {
        // setStateListener() calls super.setListener() directly, so this override does not call
        // itself again.
        return setStateListener(listener);
    }

    /**
     * Call the method to receive permission result
     *
     * @param requestCode  - result request code
     * @param permissions  - permissions
     * @param grantResults - granted codes
     * @return this provider
     */
    public LocalBackupProvider onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results with any other request code are ignored, so the host may forward every
        // permission result it receives.
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, as on a cancelled request, counts as a denial. Only the first
            // result is checked because just one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, yay!
                onStoragePermitted();
            } else {
                // Notify errors
                StateListener listener = getListener();
                if (listener != null) {
                    // Getting last upload time
                    long lastUploadTime = BackupManager.getInstance().getJournal().getLocalLastTime();
                    RuntimeException exception = new RuntimeException("Write external storage permission hasn't been granted");
                    // A denial leaves the journal's SD-card flag unchanged.
                    listener.onStateChanged(2, false, lastUploadTime, exception);
                }
            }
        }

        return this;
    }

    @Override
    public void initialize() {
        // Notify changed state
        notifyListener();
    }

    /**
     * Requests the write storage permission when it is needed.
     *
     * @param activity {@link Activity}
     */
    @Override
    public void connect(Activity activity) {

        // Below Android M, permissions are granted at install time, so the flag is set directly.
        // The same happens when no usable activity is given. No listener is notified on this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                activity == null ||
                activity != null && activity.isFinishing()) {
            BackupManager.getInstance().getJournal().setSdCardEnabled(true).save();
            return;
        }

        // You can directly ask for the permission.
        // if it's returns PERMISSION_GRANTED, run the action,
        // else will be invoked onRequestPermissionsResult() automatically
        // where can be get result
        if (PermissionUtils.hasWriteStoragePermission()) {

            // Already granted: the flag is set and the listener is told without showing a dialog.
            onStoragePermitted();

        } else {

            // Permission is not granted
            // No explanation need; we can request permission directly.
            androidx.core.app.ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode
            );

            // The callback method gets the result of the request.
            // Result will be returned to onRequestPermissionsResult().
            // Call onRequestPermissionsResult() to receive result.

        }

    }

    public LocalBackupProvider setStateListener(StateListener listener) {
        super.setListener(listener);
        return this;
    }

    @Override
    public boolean isReady() {
        boolean enabledLocal = BackupManager.getInstance().getJournal().isSdCardEnabled();
        boolean hasPermission = PermissionUtils.hasWriteStoragePermission();
        return enabledLocal && hasPermission;
    }

    @Override
    public void disconnect() {
        // Only the flag is cleared. The permission stays granted, and isReady() turns false
        // because of the flag.
        BackupManager.getInstance().getJournal().setSdCardEnabled(false).save();
    }

    @Override
    protected void notifyListener() {
        StateListener listener = getListener();
        if (listener != null) {
            // Getting last upload time
            long lastUploadTime = BackupManager.getInstance().getJournal().getLocalLastTime();
            boolean isReady = isReady();
            // The not-ready state is reported with a null error, so the listener cannot tell a
            // missing flag from a missing permission.
            listener.onStateChanged(2, isReady, lastUploadTime, null);
        }
    }

    @Override
    public File getDir() {
        // The directory is resolved once and cached in the field, so a later change of folder name
        // does not move it. Example: with no folder name, "LocalBackup" is used.
        if (dir == null) {
            String folder = getFolderName();
            if (TextUtils.isEmpty(folder)) {
                folder = getProviderName();
            }
            dir = FileUtils.getExternalDirectory(folder);
        }
        return dir;
    }

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public Single<List<BackupFile>> listEntries() {
        return listBackups().toList();
    }

    @Override
    public int getType() {
        // Same type code as the literal 2 passed in every listener call of this class.
        return 2;
    }

    /**
     * Creates an observable of the local backup files
     *
     * @return an observable of backup files
     */
    public Observable<BackupFile> listBackups() {
        return Observable
                .fromArray(listLocalFiles())
                .filter(
                        new Predicate<File>() {
                            @Override
                            public boolean test(File file) throws Exception {

                                // The name match ignores case. With no name set, every entry
                                // passes, including subdirectories, which toBackupItem() wraps as
                                // type 1.
                                String name = getFileName();
                                if (!TextUtils.isEmpty(name)) {
                                    return file.getName().equalsIgnoreCase(name);
                                }

                                return true;
                            }
                        }
                )
                .map(
                        new Function<File, BackupFile>() {
                            @Override
                            public BackupFile apply(File file) throws Exception {
                                // A read or decode failure throws here and ends the stream with an
                                // error, which fails listEntries().
                                return toBackupItem(file);
                            }
                        }
                );
    }

}
