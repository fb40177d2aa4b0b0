/*
 * Coordinates three backup destinations (local storage, Dropbox and Google Drive) behind one
 * process-wide singleton. Callers set the context, settings (journal), listener, file name and
 * folder name, then call initialize, which creates default settings if needed and lets each
 * provider set itself up. fetchBackups and uploadBackup choose providers by an integer box type
 * and their readiness, then zip the providers' Singles into one BackupFileMap or one list of
 * TypedValue2. runBackup stamps the settings with the latest backup time per provider and saves
 * them. The Drive provider and BackupProvider.getDir read the context and journal back through
 * getInstance, so both must be set before initialize.
 */
package com.fenlavo.backup;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import com.fenlavo.backup.model.BackupFile;
import com.fenlavo.backup.model.BackupFileMap;
import com.fenlavo.backup.model.BackupSettings;
import com.fenlavo.backup.model.TypedValue2;
import com.fenlavo.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("unused")
public class BackupManager {

  /**
   * Holds the last backup times and the Drive account name. initialize creates an empty one when
   * none was set; runBackup and the Drive provider read it directly, so it must exist before they
   * run.
   */
  private BackupSettings journal;
  /**
   * This class only stores and returns the callback.
   */
  private BackupProvider.BackupCallback callback;
  /**
   * Used by providers to build Drive credentials and to resolve their cache folders.
   */
  private Context context;

  /**
   * The three providers are created with the manager and never replaced, so every setter below
   * fans out to the same instances.
   */
  public final DropboxBackupProvider dropBox = new DropboxBackupProvider();
  public final GoogleDriveBackup googleDrive = new GoogleDriveBackup();
  public final LocalBackupProvider backupSource = new LocalBackupProvider();

  private BackupManager() {
  }

  /**
   * Double-checked locking: the first read skips the lock once an instance exists, and the second
   * read inside the lock stops two threads that both saw null from creating two managers.
   */
  public static BackupManager getInstance() {
    BackupManager localInstance = instance;
    if (localInstance == null) {
      synchronized (BackupManager.class) {
        localInstance = instance;
        if (localInstance == null) {
          instance = localInstance = new BackupManager();
        }
      }
    }
    return localInstance;
  }

  /**
   * volatile, so a thread that reads a non-null instance sees a fully constructed manager.
   */
  private static volatile BackupManager instance;

  public BackupSettings getJournal() {
    return journal;
  }

  public BackupManager setJournal(BackupSettings journal) {
    this.journal = journal;
    return this;
  }

  public BackupProvider.BackupCallback getCallback() {
    return callback;
  }

  public BackupManager setCallback(BackupProvider.BackupCallback callback) {
    this.callback = callback;
    return this;
  }

  public Context getContext() {
    return context;
  }

  public BackupManager setContext(Context context) {
    this.context = context;
    return this;
  }

  /**
   * The local provider takes the listener through setStateListener, but all three report to the
   * same listener.
   */
  public BackupManager setListener(BackupProvider.StateListener listener) {
    dropBox.setListener(listener);
    googleDrive.setListener(listener);
    backupSource.setStateListener(listener);
    return this;
  }

  /**
   * Every provider gets the same name; the Drive provider keeps only files with this name,
   * ignoring case, when it is non-empty.
   */
  public BackupManager setFileName(String fileName) {
    backupSource.setFileName(fileName);
    googleDrive.setFileName(fileName);
    dropBox.setFileName(fileName);
    return this;
  }

  public BackupManager setFolderName(String folderName) {
    backupSource.setFolderName(folderName);
    googleDrive.setFolderName(folderName);
    dropBox.setFolderName(folderName);
    return this;
  }

  /** Initializes the providers again, so that each reports its state to the listener */
  public BackupManager notifyListener() {
    return initialize();
  }

  /**
   * The default journal is created first because the Drive provider's initialize reads the saved
   * account name from it.
   */
  public BackupManager initialize() {
    if (journal == null) {
      journal = new BackupSettings();
    }
    dropBox.initialize();
    googleDrive.initialize();
    backupSource.initialize();
    return this;
  }

  /**
   * Box types are -1 none, 1 all, 2 local, 3 Dropbox, 4 Google Drive and 10 cloud only. A single
   * source that is not ready gets a RuntimeException naming it. For 1 and 10, sources that are not
   * ready are left out. Any other value returns the initial Single.never().
   */
  public Single<BackupFileMap> fetchBackups(int boxType) {
    // -1: no backup source selected
    if (boxType == -1) {
      return Single.error(new RuntimeException("The BackupSource is not configured"));
    }

    Single<BackupFileMap> scanService = Single.never();
    switch (boxType) {
      case 4: // Google Drive
        scanService = googleDrive.isReady() ? googleDrive.loadBackup()
            : Single.error(new RuntimeException("The Google Drive is disabled"));

        break;
      case 3: // Dropbox
        scanService = dropBox.isReady() ? dropBox.loadBackup()
            : Single.error(new RuntimeException("The DropBox is disabled"));

        break;
      case 2: // local source
        scanService = backupSource.isReady() ? backupSource.loadBackup()
            : Single.error(new RuntimeException("The BackupSource is not configured"));
        break;
      case 10: // cloud services only
        // Only ready providers join the merge; when none are ready, mergeBackups returns an error
        // instead of an empty map.
        List<Single<BackupFileMap>> clouds = new ArrayList<>();
        if (googleDrive.isReady()) clouds.add(googleDrive.loadBackup());
        if (dropBox.isReady()) clouds.add(dropBox.loadBackup());
        scanService = mergeBackups(clouds);
        break;
      case 1: // all services
        List<Single<BackupFileMap>> services = new ArrayList<>();
        if (backupSource.isReady()) services.add(backupSource.loadBackup());
        if (googleDrive.isReady()) services.add(googleDrive.loadBackup());
        if (dropBox.isReady()) services.add(dropBox.loadBackup());
        scanService = mergeBackups(services);
        break;
    }
    return scanService;
  }

  /**
   * Single.zip emits only after every query succeeds, and one failure fails the whole merge.
   * BackupProvider.loadBackup builds each map with a single entry keyed by the provider type, so
   * keyAt(0) and valueAt(0) copy that entry into the combined map. Example: with local and Drive
   * ready, maps keyed 2 and 4 become one map holding both keys.
   */
  private Single<BackupFileMap> mergeBackups(List<Single<BackupFileMap>> queries) {
    return queries.isEmpty() ? Single.error(new RuntimeException("The backup service is disabled or data for download is empty"))
        : Single.zip(queries, new Function<Object[], BackupFileMap>() {
          @Override
          public BackupFileMap apply(Object[] objects) throws Exception {
            BackupFileMap result = new BackupFileMap();
            for (Object likeObject : objects) {
              if (likeObject != null) {
                BackupFileMap fileMap = (BackupFileMap) likeObject;
                result.putFiles(fileMap.keyAt(0), (List<BackupFile>) fileMap.valueAt(0));
              }
            }
            return result;
          }
        });
  }

  /**
   * Takes the per-type lists 2, 3 and 4 and queues an upload only for a provider that is ready and
   * has entries. The zip waits for all uploads and joins their result lists in the order local,
   * Drive, Dropbox. Drive's uploadEntries turns failures into type -1 items, so Drive alone never
   * fails the zip. When nothing qualifies, an error Single is returned.
   */
  public Single<List<TypedValue2>> uploadBackup(BackupFileMap files) {
    List<BackupFile> localEntries = files.getFiles(2);
    List<BackupFile> dropBoxEntries = files.getFiles(3);
    List<BackupFile> googleDriveEntries = files.getFiles(4);
    List<Single<List<TypedValue2>>> queries = new ArrayList<>();

    if (backupSource.isReady() && CollectionUtils.isNotEmpty((Collection) localEntries)) {
      queries.add(backupSource.backupFiles(localEntries));
    }

    if (googleDrive.isReady() && CollectionUtils.isNotEmpty((Collection) googleDriveEntries)) {
      queries.add(googleDrive.uploadEntries(googleDriveEntries));
    }

    if (dropBox.isReady() && CollectionUtils.isNotEmpty((Collection) dropBoxEntries)) {
      queries.add(dropBox.uploadFiles(dropBoxEntries));
    }

    return queries.isEmpty() ? Single.error(new RuntimeException("The backup service is disabled or no data for upload"))
        : Single.zip(queries, new Function<Object[], List<TypedValue2>>() {
          @Override
          public List<TypedValue2> apply(Object[] objects) throws Exception {
            List<TypedValue2> result = new ArrayList<>();
            for (Object likeObject : objects) {
              if (likeObject != null) {
                List<TypedValue2> resultPart = (List<TypedValue2>) likeObject;
                result.addAll(resultPart);
              }
            }
            return result;
          }
        });
  }

  /**
   * Stores the current time as the last backup time for the chosen box type, saves the journal and
   * returns that time, or 0 for an unrecognised type such as -1. Types 1 and 10 stamp only
   * providers that are ready, while 2, 3 and 4 stamp their provider regardless. Example: type 10
   * with only Drive ready writes the time to the Drive slot, leaves the Dropbox slot unchanged and
   * returns the time.
   */
  public long runBackup(int boxType) {
    long refDate = System.currentTimeMillis();
    switch (boxType) {
      case 1: // all services
        if (dropBox.isReady()) journal.setDropBoxLastTime(refDate);
        if (googleDrive.isReady()) journal.setDriveLastTime(refDate);
        if (backupSource.isReady()) journal.setLocalLastTime(refDate);
        journal.save();
        break;
      case 10: // cloud services only
        if (dropBox.isReady()) journal.setDropBoxLastTime(refDate);
        if (googleDrive.isReady()) journal.setDriveLastTime(refDate);
        journal.save();
        break;
      case 4: // Google Drive
        refDate = System.currentTimeMillis();
        journal.setDriveLastTime(refDate).save();
        break;
      case 3: // Dropbox
        refDate = System.currentTimeMillis();
        journal.setDropBoxLastTime(refDate).save();
        break;
      case 2: // local source
        refDate = System.currentTimeMillis();
        journal.setLocalLastTime(refDate).save();
        break;
      default:
        refDate = 0;
        break;
    }
    return refDate;
  }
}
