/*
 * Stores backup files on Google Drive through the Drive REST client. initialize rebuilds the
 * client from the account name saved in the journal; connect falls back to the interactive
 * sign-in, whose result comes back through onActivityResult to handleSignInResult, which saves the
 * account and builds the client. Reads list every file in the drive space, keep files that are not
 * folders and match the configured name, and download each one into a BackupFile. Uploads list
 * once, then create or update one Drive file per BackupFile. Network work runs inside
 * Single.create bodies on the subscribing thread, and each one reports a missing client as an
 * error.
 */
package com.fenlavo.backup;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.fenlavo.backup.model.BackupFile;
import com.fenlavo.backup.model.TypedValue2;
import com.fenlavo.util.CacheStore;
import com.fenlavo.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backup provider that reads and writes backup files on Google Drive via the REST API.
 */
public class GoogleDriveBackup extends BackupProvider {

  /**
   * Drive marks folders with this MIME type; uploads use it to find the target folder, and
   * listings use it to drop folders.
   */
  private final String folderMimeType = "application/vnd.google-apps.folder";
  private final String fileMimeType = "text/plain";
  private final String logTag = "DriveBackup";

  private Drive drive;

  /**
   * onActivityResult matches the literal 431, so this value and that case must stay equal.
   */
  public final int requestCode = 431;

  /**
   * Searches the supplied listing rather than querying Drive again. A file whose name matches the
   * box's name is updated in place; otherwise a new file is created in the named folder, or in
   * root when there is none. On success it emits a TypedValue2 carrying the box type and the Drive
   * response.
   */
  private Single<TypedValue2> uploadFile(final BackupFile box, final List<File> files) {
    return Single.create(new SingleOnSubscribe<TypedValue2>() {
      @Override
      public void subscribe(SingleEmitter<TypedValue2> emitter) throws Exception {
        try {
          if (emitter.isDisposed()) {
            return;
          }

          if (drive == null) {
            emitter.onError(new RuntimeException("mDriveService is null"));
            return;
          }

          final String fileName = box.getFileName();
          final String folderName = getFolderName();

          File target = null;
          File folder = null;
          String name;
          String type;
          // Names are compared ignoring case, and parents are not checked, so a same-named file in
          // any folder becomes the target; with duplicates, the last one listed wins.
          for (File file : files) {
            name = file.getName();
            type = file.getMimeType();

            if (name.equalsIgnoreCase(fileName)) {
              target = file;
            } else if (name.equalsIgnoreCase(folderName) && type.equalsIgnoreCase(folderMimeType)) {
              folder = file;
            }
          }

          com.google.api.client.http.AbstractInputStreamContent fileContent = null;

          // Type 1 uploads the disk file with no MIME type, type 2 the plain string and type 3 the
          // encoded content, both as text/plain; any other type ends in an error before Drive is
          // touched.
          switch (box.getType()) {
            case 1: // file on disk
              fileContent = new com.google.api.client.http.FileContent(null, box.getFile());
              break;
            case 2: // plain content
              fileContent = com.google.api.client.http.ByteArrayContent.fromString(fileMimeType, box.getContent());
              break;
            case 3: // compressed content
              fileContent = com.google.api.client.http.ByteArrayContent.fromString(fileMimeType, box.getEncodedContent());
              break;
            default:
              break;
          }

          if (fileContent == null) {
            emitter.onError(new RuntimeException("The type of FileBox is not configured"));
            return;
          }

          /** Ensure folder container */
          if (!TextUtils.isEmpty(folderName) && folder == null) {
            folder = createFolder(folderName);
          }

          File response;

          // An existing target keeps its name and parents, because the update at 517 passes null
          // metadata and replaces only the content.
          if (target == null) {
            target = new File();
            target.setName(fileName);
            if (folder == null) {
              target.setParents(Collections.singletonList("root"));
            } else {
              target.setParents(Collections.singletonList(folder.getId()));
            }
            // setFields limits the returned metadata to id and parents.
            response = drive.files().create(target, fileContent)
                .setFields("id, parents")
                .execute();
          } else {
            response = drive.files().update(target.getId(), null, fileContent).execute();
          }

          if (response == null) {
            throw new IOException("Null result when requesting file creation.");
          }

          emitter.onSuccess(new TypedValue2(box.getType(), response));

        } catch (Throwable e) {
          emitter.onError(e);
        }
      }
    });
  }

  /**
   * Chooses the decoding from the file name. A name containing ".bjson" gives a type-2 box holding
   * the text; ".bzip" gives a type-3 box holding the result of CacheStore.decodeAndDecompress; any
   * other name is streamed into getDir() and wrapped as a type-1 file box. Because contains is
   * used, "a.bjson.bak" is treated as ".bjson".
   */
  protected Single<BackupFile> downloadFile(final File target) {
    return Single.create(new SingleOnSubscribe<BackupFile>() {
      @Override
      public void subscribe(SingleEmitter<BackupFile> emitter) throws Exception {
        try {
          if (emitter.isDisposed()) {
            return;
          }

          if (drive == null) {
            emitter.onError(new RuntimeException("mDriveService is null"));
            return;
          }

          Logger.log(logTag, "Querying for file.");

          String fileName = target.getName();
          InputStream input = drive.files().get(target.getId()).executeMediaAsInputStream();
          BackupFile box;
          try {
            if (fileName.contains(".bjson")) {
              String content = readStream(input);
              box = new BackupFile(fileName, content, 2);
            } else if (fileName.contains(".bzip")) {
              String content = readStream(input);
              box = new BackupFile(fileName, CacheStore.decodeAndDecompress(content), 3);
            } else {
              java.io.File dir = getDir();
              java.io.File file = new java.io.File(dir, fileName);
              // Rejects names that resolve outside the cache folder, such as "../x". The appended
              // separator stops a sibling folder like "cache2" from passing as "cache".
              if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + java.io.File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
              }
              FileOutputStream output = new FileOutputStream(file);
              try {
                // Copies in 8 KB chunks until read returns -1. The output is closed in the inner
                // finally, and the input in the outer one even when writing fails.
                byte[] buffer = new byte[8192];
                for (int count; (count = input.read(buffer)) != -1; ) {
                  output.write(buffer, 0, count);
                }
              } finally {
                output.close();
              }
              box = new BackupFile(file, 1);
            }
          } finally {
            input.close();
          }

          emitter.onSuccess(box);

        } catch (Throwable e) {
          emitter.onError(e);
        }
      }
    });
  }

  /**
   * Lists Drive once and then, for each BackupFile in order, runs uploadFile against that same
   * listing and blocks for its result, so uploads run one after another. A failed upload becomes
   * TypedValue2(-1, error) in its place; if the listing fails, the list holds a single -1 entry.
   * The returned Single therefore always succeeds with one item per outcome.
   */
  public Single<List<TypedValue2>> uploadEntries(final List<BackupFile> files) {
    return listDriveFiles()
        .toObservable()
        .flatMap(new Function<List<File>, ObservableSource<BackupFile>>() {
          @Override
          public ObservableSource<BackupFile> apply(List<File> driveFiles) throws Exception {
            return Observable.fromIterable(files);
          }
        }, new BiFunction<List<File>, BackupFile, TypedValue2>() {
          @Override
          public TypedValue2 apply(List<File> fileList, BackupFile backupFile) throws Exception {
            return uploadFile(backupFile, fileList).onErrorReturn(new Function<Throwable, TypedValue2>() {
              @Override
              public TypedValue2 apply(Throwable throwable) throws Exception {
                return new TypedValue2(-1, throwable);
              }
            }).blockingGet();
          }
        })
        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends TypedValue2>>() {
          @Override
          public ObservableSource<? extends TypedValue2> apply(Throwable throwable) throws Exception {
            return Observable.just(new TypedValue2(-1, throwable));
          }
        })
        .toList();
  }


  protected Single<List<File>> listDriveFiles() {
    return Single.create(new SingleOnSubscribe<List<File>>() {
      @Override
      public void subscribe(SingleEmitter<List<File>> emitter) throws Exception {
        try {
          if (emitter.isDisposed()) {
            return;
          }

          if (drive == null) {
            emitter.onError(new RuntimeException("mDriveServiceHelper is null"));
            return;
          }

          Logger.log(logTag, "Querying for files.");

          emitter.onSuccess(listFiles());
        } catch (Throwable e) {
          emitter.onError(e);
        }
      }
    });
  }

  /**
   * No parent is set, so Drive places the folder in root; only the id is requested, which is all
   * uploadFile uses from it.
   */
  private File createFolder(String name) throws IOException {
    File folder = new File();
    folder.setName(name);
    folder.setMimeType(folderMimeType);
    return drive.files().create(folder).setFields("id").execute();
  }

  /**
   * Lists the files of the "drive" space.
   */
  private List<File> listFiles() throws IOException {
    List<File> files = new ArrayList<>();
    String pageToken = null;
    do {
      FileList result = drive.files().list().setSpaces("drive").setPageToken(pageToken).execute();
      if (result.getFiles() != null) {
        files.addAll(result.getFiles());
      }
      pageToken = result.getNextPageToken();
    } while (pageToken != null);
    return files;
  }

  /**
   * synchronized, so concurrent calls cannot build two clients. An existing client only triggers a
   * state report. With no saved account name, the client stays null and the not-ready state is
   * reported, which makes connect start the interactive sign-in. Otherwise the account is looked
   * up on the device by name, and a lookup failure falls back to a new Account of type
   * "com.google" with that name.
   */
  @Override
  public synchronized void initialize() {
    if (drive != null) {
      // notifyError with null reports the current isReady value with no error; listeners tell the
      // state from the ready flag.
      notifyError(null);
      return;
    }

    Logger.log(logTag, "Sign-in");

    BackupManager manager = BackupManager.getInstance();
    com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential =
        com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(manager.getContext(),
            Collections.singleton(DriveScopes.DRIVE_FILE)
        );

    String accountName = manager.getJournal().getDriveAccountName();
    if (TextUtils.isEmpty(accountName)) {
      notifyError(null);
      return;
    }

    Account account = null;
    try {
      account = credential.getGoogleAccountManager().getAccountByName(accountName);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    if (account == null) {
      account = new Account(accountName, "com.google");
    }

    if (account == null) {
      notifyError(new RuntimeException("Drive Account is null"));
      return;
    }

    credential.setSelectedAccount(account);

    // Built with the app's package name as the application name; the client now exists, so isReady
    // depends only on the saved account name.
    drive = new Drive.Builder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
        new com.google.api.client.json.gson.GsonFactory(),
        credential)
        .setApplicationName(BackupManager.getInstance().getContext().getPackageName())
        .build();

    notifyError(null);
  }

  /**
   * resultCode is not consulted; a cancelled or failed sign-in is reported by the failure path in
   * handleSignInResult.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 431:
        handleSignInResult(data);
        break;
    }
  }

  /**
   * First tries to rebuild the client silently from the saved account and returns if that works;
   * only otherwise does it start the sign-in activity, requesting email and the drive.file scope.
   */
  public void connect(Activity activity) {
    if (drive == null) {
      initialize();
    }
    if (drive != null) {
      return;
    }

    Logger.log(logTag, "Requesting sign-in");

    GoogleSignInOptions signInOptions =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
            .build();

    GoogleSignInClient client = GoogleSignIn.getClient(activity, signInOptions);

    // The result of the sign-in Intent is handled in onActivityResult.
    activity.startActivityForResult(client.getSignInIntent(), this.requestCode);
  }

  /**
   * Handles the {@code result} of a completed sign-in activity initiated from {@link
   * #connect(Activity)}.
   */
  private void handleSignInResult(Intent result) {
    // On success the account name is saved so that later initialize calls rebuild the client
    // without prompting; the client is then built, and notifyListener reports ready only if
    // isReady holds.
    GoogleSignIn.getSignedInAccountFromIntent(result)
        .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
          @Override
          public void onSuccess(GoogleSignInAccount googleSignInAccount) {
            Logger.log(logTag, "Signed in as " + googleSignInAccount.getEmail());
            /**
             * Use the authenticated account to sign in to the Drive service.
             */
            com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential =
                com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(
                    BackupManager.getInstance().getContext(), Collections.singleton(DriveScopes.DRIVE_FILE));

            Account account = googleSignInAccount.getAccount();
            if (account != null) {
              BackupManager.getInstance()
                  .getJournal()
                  .setDriveAccountName(account.name)
                  .save();
            }

            credential.setSelectedAccount(account);
            drive = new Drive.Builder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
                new com.google.api.client.json.gson.GsonFactory(), credential)
                .setApplicationName("Drive API Migration")
                .build();
            notifyListener();
          }
        })
        .addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception exception) {
            Logger.log(logTag, "Unable to sign in.", exception);
            // Status 12501 is reported as a cancelled sign-in; any other failure gets a message
            // about Google Play Services.
            if (exception instanceof ApiException
                && ((ApiException) exception).getStatusCode() == 12501) {
              notifyError(new RuntimeException("Google Drive sign in cancelled"));
            } else {
              notifyError(new RuntimeException("Google Drive cannot be initialized\nCheck for Google Play Services"));
            }
          }
        });
  }

  /**
   * Despite the name, it reports the full current state on every call, and a null e means an
   * ordinary update. It does nothing when no listener is set.
   */
  protected synchronized void notifyError(Throwable e) {
    if (getListener() != null) {
      long last = BackupManager.getInstance().getJournal().getDriveLastTime();
      getListener().onStateChanged(getType(), isReady(), last, e);
    }
  }

  /**
   * Needs both a saved account name and a built client. disconnect clears both, so this stays false
   * until the next sign-in.
   */
  @Override
  public boolean isReady() {
    return BackupManager.getInstance().getJournal().hasDriveAccount()
        && drive != null;
  }

  /**
   * Clears only the saved account name and the client; the next connect asks for sign-in again.
   */
  @Override
  public void disconnect() {
    BackupManager.getInstance()
        .getJournal()
        .setDriveAccountName(null)
        .save();
    drive = null;
  }

  /**
   * Unlike notifyError, it supplies its own error when the provider is not ready, so listeners
   * always get a reason for not-ready states from this path.
   */
  @Override
  protected void notifyListener() {
    if (getListener() != null) {
      long last = BackupManager.getInstance().getJournal().getDriveLastTime();
      if (isReady()) {
        getListener().onStateChanged(4, true, last, null);
      } else {
        getListener().onStateChanged(4, false, last, new RuntimeException("Google Drive is not initialized"));
      }
    }
  }

  @Override
  public String getProviderName() {
    return "DriveBackup";
  }

  @Override
  public Single<List<BackupFile>> listEntries() {
    return observeEntries().toList();
  }

  @Override
  public int getType() {
    return 4;
  }

  /**
   * Example: with the file name "data.bjson" and a listing of data.bjson, a backupDir folder and
   * other.txt, only data.bjson passes the filter and is downloaded as a type-2 box. With an empty
   * file name, every non-folder is downloaded. Any single download failure fails the stream, so
   * listEntries and fetchBackups fail as well.
   */
  public Observable<BackupFile> observeEntries() {
    return listDriveFiles()
        .toObservable()
        .flatMap(new Function<List<File>, ObservableSource<File>>() {
          @Override
          public ObservableSource<File> apply(List<File> files) throws Exception {
            return Observable.fromIterable(files);
          }
        })
        .filter(new Predicate<File>() {
          @Override
          public boolean test(File file) throws Exception {
            String fileName = getFileName();
            boolean isFolder = file.getMimeType().equalsIgnoreCase(folderMimeType);
            if (isFolder) {
              return false;
            }

            if (!TextUtils.isEmpty(fileName)) {
              String name = file.getName();
              return name.equalsIgnoreCase(fileName);
            }
            return true;
          }
        })
        .flatMap(new Function<File, ObservableSource<BackupFile>>() {
          @Override
          public ObservableSource<BackupFile> apply(File file) throws Exception {
            return downloadFile(file).toObservable();
          }
        });
  }

}
