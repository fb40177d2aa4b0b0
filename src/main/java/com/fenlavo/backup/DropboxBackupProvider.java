/*
 * Backs up to and restores from a Dropbox folder through the Dropbox v2 client, exposing every
 * operation as an RxJava Single or Observable. initialize() takes the token stored in the journal,
 * or the one produced by the OAuth flow that connect() starts, saves it, and builds the shared
 * client once in initClient(). getClient() throws until that client exists, so listing and
 * uploading must come after a successful initialize(). Restoring lists the folder, keeps file
 * entries (optionally one by name), and downloads each into a BackupFile whose type is chosen from
 * the name's extension. Uploading picks a stream and a name suffix from the BackupFile type and
 * writes with overwrite, and readiness is reported to the StateListener along with the journal's
 * last Dropbox upload time.
 */
package com.fenlavo.backup;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.DbxRequestConfig;
import com.fenlavo.backup.model.BackupFile;
import com.fenlavo.backup.model.BackupSettings;
import com.fenlavo.backup.model.TypedValue2;
import com.fenlavo.util.CacheStore;
import com.fenlavo.util.CollectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class DropboxBackupProvider extends BackupProvider {

    private final String providerName = "DropBoxBackup";

    // Dropbox client, created once an access token is known.
    private com.dropbox.core.v2.DbxClientV2 client;

    /**
     * Creates an RxJava {@link Single}. When subscribed, it starts downloading the
     * file via the Dropbox client.
     *
     * @param metadata The metadata from the folders listing for the desired
     *                 file.
     * @return A Single which emits the {@link BackupFile}.
     */
    private Single<BackupFile> createDownloadObservable(final Metadata metadata) {

        // A null argument fails only when the Single is subscribed, as an error event, so a
        // flatMap caller sees it as a failed stream rather than an exception thrown from this
        // method.
        if (metadata == null) {
            return Single.error(new RuntimeException("Metadata should not be null"));
        }

        return
                Single.create(new SingleOnSubscribe<BackupFile>() {
                    @Override
                    public void subscribe(SingleEmitter<BackupFile> emitter) throws Exception {
                        try {
                            // If the subscriber has already disposed, nothing is downloaded and
                            // neither success nor error is emitted.
                            if (!emitter.isDisposed()) {

                                BackupFile backupFile = null;

                                // Only instances of FileMetadata produce a BackupFile. Any other entry falls
                                // through to the "not downloaded" error below.
                                if (metadata instanceof FileMetadata) {

                                    FileMetadata fileMetadata = (FileMetadata) metadata;
                                    String name = fileMetadata.getName();

                                    // The extension test uses contains, not endsWith, so a name
                                    // like "a.bjson.old" also counts as type 2. Because ".bjson"
                                    // is tested first, a name containing both suffixes becomes
                                    // type 2.
                                    if ( name.contains(".bjson") ) {
                                        // The whole file is read into memory as one string.
                                        String jsonData = downloadContent(fileMetadata);
                                        backupFile = new BackupFile(name, jsonData, 2);
                                    } else if ( name.contains(".bzip") ) {
                                        String content = downloadContent(fileMetadata);
                                        // Type 3 content is stored decoded, since uploadFile()
                                        // sends openEncodedStream() for type 3 and appends ".bzip"
                                        // to its name.
                                        content = CacheStore.decodeAndDecompress(content);
                                        backupFile = new BackupFile(name, content, 3);
                                    } else {
                                        // Any other file is written to getDir() under its Dropbox
                                        // name, replacing a local file of that name, because
                                        // FileOutputStream truncates.
                                        File file = downloadToFile(fileMetadata);
                                        backupFile = new BackupFile(file, 1);
                                    }
                                }

                                // listBackupFiles(), the only caller, already keeps just
                                // FileMetadata entries, so this error is hit only if that filter
                                // changes.
                                if (backupFile == null) {
                                    emitter.onError(new RuntimeException("FileBox is not downloaded"));
                                } else {
                                    emitter.onSuccess(backupFile);
                                }

                            }
                        } catch (Throwable e) {
                            // Network and I/O failures, and the IllegalStateException from
                            // getClient() when no client exists, all end the Single with an error.
                            emitter.onError(e);
                        }
                    }
                });

    }

    private String downloadContent(FileMetadata fileMetadata) throws Throwable {
        // Passing getRev() requests the exact revision seen in the listing, not whatever revision
        // is newest when the download runs.
        return readStream(getClient().files().download(fileMetadata.getPathLower(), fileMetadata.getRev()).getInputStream());
    }

    private File downloadToFile(FileMetadata fileMetadata) throws Throwable {
        File file = new File(getDir(), fileMetadata.getName());
        // If the download fails, the stream is still closed by the finally block, and the partly
        // written file stays on disk.
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            getClient().files().download(fileMetadata.getPathLower(), fileMetadata.getRev()).download(outputStream);
        } finally {
            outputStream.close();
        }
        return file;
    }

    /**
     * Creates the Dropbox client if it does not exist yet, then notifies the listener.
     */
    private void initClient(String accessToken) {
        // A client is built only once. While one exists, the token passed in is ignored until
        // disconnect() clears it.
        if (client == null) {
            // Create Dropbox client
            DbxRequestConfig config = DbxRequestConfig.newBuilder("fenlavo-client")
                    .withHttpRequestor(new com.dropbox.core.http.OkHttp3Requestor(com.dropbox.core.http.OkHttp3Requestor.defaultOkHttpClient()))
                    .build();
            // The token is fixed into this client, so a later token is used only after
            // disconnect() has cleared the client.
            client = new com.dropbox.core.v2.DbxClientV2(config, accessToken);
            // Notify the state
            notifyListener();
        } else {
            // In case client has already existed
            // we don't need new access token, just notify the state changes
            StateListener listener = getListener();
            // Unlike notifyListener(), this branch reports the not-ready case with a null error.
            // Not ready here means the client exists but the journal no longer reports a token.
            if (listener != null) {
                // Getting last upload time
                long lastUploadTime = BackupManager.getInstance().getJournal().getDropBoxLastTime();
                if (isReady()) {
                    // null - mean no errors
                    listener.onStateChanged(getType(), true, lastUploadTime, null);
                } else {
                    listener.onStateChanged(getType(), false, lastUploadTime, null);
                }
            }
        }
    }

    /**
     * Lists the given folder.
     *
     * @param folderName - folder name, empty for the root
     * @return a Single which emits the folder listing result
     */
    private Single<com.dropbox.core.v2.files.ListFolderResult> listFolder(final String folderName) {

        return Single.create(new SingleOnSubscribe<com.dropbox.core.v2.files.ListFolderResult>() {
                            @Override
                            public void subscribe(SingleEmitter<com.dropbox.core.v2.files.ListFolderResult> emitter) throws Exception {

                                try {
                                    if (!emitter.isDisposed()) {
                                        // A null or empty folder name maps to "", which the
                                        // Dropbox API treats as the root. Otherwise "backups"
                                        // becomes "/backups".
                                        String path = TextUtils.isEmpty(folderName) ? "" : File.separator + folderName;
                                        // Only the entries returned by this one call are emitted;
                                        // no continuation request is made.
                                        emitter.onSuccess(getClient().files().listFolder(path));
                                    }
                                } catch (Throwable e) {
                                    emitter.onError(e);
                                }

                            }
                        }
                );

    }

    /**
     * Builds the remote path from the folder name and the BackupFile, uploads the stream, and
     * emits a TypedValue2 that pairs the BackupFile type with the uploaded file's metadata.
     */
    public Single<TypedValue2> uploadFile(final BackupFile backupFile) {
        return
                Single.create(new SingleOnSubscribe<TypedValue2>() {
                    @Override
                    public void subscribe(SingleEmitter<TypedValue2> emitter) throws Exception {

                        try {

                            if (!emitter.isDisposed()) {

                                String fileName = backupFile.getName();
                                InputStream stream = null;

                                // Type 1 keeps its name as is, type 2 gets ".bjson" and type 3
                                // gets ".bzip", so createDownloadObservable() can tell the type
                                // again from the name. For example, "settings" of type 3 is stored
                                // as "settings.bzip".
                                switch (backupFile.getType()) {
                                    case 1:
                                        stream = backupFile.openFileStream();
                                        break;
                                    case 2:
                                        stream = backupFile.openContentStream();
                                        fileName = fileName + ".bjson";
                                        break;
                                    case 3:
                                        stream = backupFile.openEncodedStream();
                                        fileName = fileName + ".bzip";
                                        break;
                                }

                                // Any type other than 1, 2 or 3, or an open method that returns
                                // null, leaves the stream null and ends here with an error.
                                if (stream == null) {
                                    emitter.onError(new RuntimeException("The type of FileBox is not configured"));
                                    return;
                                }

                                String folderName = getFolderName();
                                // Example: folder "backups" and name "a.bjson" give
                                // "/backups/a.bjson"; with no folder the path is "/a.bjson".
                                String path = TextUtils.isEmpty(folderName) ?
                                        File.separator + fileName :
                                        File.separator + folderName + File.separator + fileName;

                                FileMetadata uploadedFile;
                                try {
                                    // OVERWRITE replaces an existing file at the same path instead
                                    // of failing or renaming the new one.
                                    uploadedFile = getClient().files()
                                            .uploadBuilder(path)
                                            .withMode(WriteMode.OVERWRITE)
                                            .uploadAndFinish(stream);
                                } finally {
                                    // The stream is closed whether or not the upload throws; an
                                    // upload exception then reaches the outer catch.
                                    stream.close();
                                }

                                emitter.onSuccess(new TypedValue2(backupFile.getType(), uploadedFile));

                            }
                        } catch (Throwable e) {
                            emitter.onError(e);
                        }
                    }
                });
    }

    /**
     * Uploads each item and collects one TypedValue2 per item. A failed item becomes
     * TypedValue2(-1, throwable) instead of ending the stream, so the other items still upload.
     */
    public Single<List<TypedValue2>> uploadFiles(List<BackupFile> items) {
        return
                Observable
                        .fromIterable(items)
                        .flatMap(
                                new Function<BackupFile, Observable<TypedValue2>>() {
                                    @Override
                                    public Observable<TypedValue2> apply(BackupFile backupFile) throws Exception {
                                        return uploadFile(backupFile).onErrorReturn(
                                                new Function<Throwable, TypedValue2>() {
                                                    @Override
                                                    public TypedValue2 apply(Throwable throwable) throws Exception {
                                                        return new TypedValue2(-1, throwable);
                                                    }
                                                }
                                        ).toObservable();
                                    }
                                }
                        )
                        .onErrorResumeNext(
                                new Function<Throwable, ObservableSource<? extends TypedValue2>>() {
                                    @Override
                                    public ObservableSource<? extends TypedValue2> apply(Throwable throwable) throws Exception {
                                        // Catches an error outside the per-item chain and ends the
                                        // stream with one -1 entry, so the results gathered so far
                                        // still reach the list.
                                        TypedValue2 wrapper = new TypedValue2(-1, throwable);
                                        return Observable.just(wrapper);
                                    }
                                }
                        )
                        .toList();
    }

    @Override
    public synchronized void initialize() {
        // Get journal
        BackupSettings journal = BackupManager.getInstance().getJournal();
        // Get access token. Could be empty
        String token = journal.getAccessToken();
        // A stored token is preferred. Only when it is empty is the result of the OAuth flow
        // started by connect() consulted.
        if (TextUtils.isEmpty(token)) {
            // First, it starts to create token
            String accessToken = com.dropbox.core.android.Auth.getOAuth2Token();
            if (accessToken != null) {
                // Save token in journal
                journal.setAccessToken(accessToken).save();
                // Init the client core with new token
                initClient(accessToken);
            } else {
                // No token from either source: the listener gets a not-ready state with a null
                // error, and no client is built.
                StateListener listener = getListener();
                if (listener != null) {
                    // Getting last upload time
                    long lastUploadTime = BackupManager.getInstance().getJournal().getDropBoxLastTime();
                    // Init error
                    listener.onStateChanged(getType(), false, lastUploadTime, null);
                }
            }
        } else {
            // Init the client core with stored token
            initClient(token);
        }
    }

    @Override
    public void connect(String appKey) {
        // Opens the Dropbox authentication screen. The token is picked up only by a later call to
        // initialize().
        com.dropbox.core.android.Auth.startOAuth2Authentication(BackupManager.getInstance().getContext(), appKey);
    }

    @Override
    public boolean isReady() {
        // Both the stored token and a built client are required. disconnect() clears both.
        boolean hasAccessToken = BackupManager.getInstance().getJournal().hasAccessToken();
        boolean hasClient = client != null;
        return hasAccessToken && hasClient;
    }

    @Override
    public void disconnect() {
        // The listener is not notified here. After this, getClient() throws until initialize()
        // builds a new client.
        BackupManager.getInstance().getJournal().unlinkDropbox().save();
        client = null;
    }

    @Override
    protected void notifyListener() {
        StateListener listener = getListener();
        if (listener != null) {
            // Getting last upload time
            long lastUploadTime = BackupManager.getInstance().getJournal().getDropBoxLastTime();
            boolean isReady = isReady();
            if (isReady) {
                // null - mean no errors
                listener.onStateChanged(getType(), true, lastUploadTime, null);
            } else {
                // On error
                RuntimeException error = new RuntimeException("DropBox accessToken is empty");
                // Every not-ready case is reported with this token message, including the case
                // where a token is stored but no client has been built yet.
                listener.onStateChanged(getType(), false, lastUploadTime, error);
            }
        }
    }

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public Single<List<BackupFile>> listEntries() {
        // toList waits for every download, and a single failed download fails the whole Single.
        return listBackupFiles().toList();
    }

    @Override
    public int getType() {
        // Provider type code passed to the listener; LocalBackupProvider uses 2.
        return 3;
    }

    /**
     * Getting the client. Needs for interaction with the cloud
     *
     * @return a ready core
     */
    public com.dropbox.core.v2.DbxClientV2 getClient() {
        if (client == null) {
            throw new IllegalStateException("DbxClientV2 not initialized.");
        }
        return client;
    }

    /**
     * Creating the Observable with listing backup files
     */
    public Observable<BackupFile> listBackupFiles() {
        return
                listFolder(getFolderName()) // Startup the single with list files result
                        .toObservable()
                        .flatMap(
                                new Function<com.dropbox.core.v2.files.ListFolderResult, Observable<Metadata>>() {
                                    @Override
                                    public Observable<Metadata> apply(com.dropbox.core.v2.files.ListFolderResult listFolderResult) throws Exception {
                                        // A null result or an empty folder yields an empty stream,
                                        // so listEntries() emits an empty list.
                                        if (listFolderResult != null && CollectionUtils.isNotEmpty(listFolderResult.getEntries())) {
                                            return Observable.fromIterable(listFolderResult.getEntries());
                                        }
                                        return Observable.empty();
                                    }
                                }
                        ).filter(
                        new Predicate<Metadata>() {
                            @Override
                            public boolean test(Metadata metadata) throws Exception {

                                // With a file name set, only an entry with exactly that name
                                // (ignoring case) passes. With no name set, every entry of type FileMetadata
                                // passes.
                                String fileName = getFileName();
                                // Folder entries and other non-file entries are dropped here
                                // before any download is attempted.
                                boolean isFile = metadata instanceof FileMetadata;

                                if (!TextUtils.isEmpty(fileName)) {
                                    String metadataName = metadata.getName();
                                    return isFile && metadataName.equalsIgnoreCase(fileName);
                                }

                                return isFile;
                            }
                        }
                ).flatMap(
                        new Function<Metadata, Observable<BackupFile>>() {
                            @Override
                            public Observable<BackupFile> apply(Metadata metadata) throws Exception {
                                // Each kept entry is downloaded in turn. An error from any
                                // download propagates through flatMap and ends the whole stream.
                                return createDownloadObservable(metadata).toObservable();
                            }
                        }
                );
    }

}
