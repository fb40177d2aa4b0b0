/*
 * Base class for a backup destination. Subclasses supply a provider name, a listing of backup
 * files and a numeric type, and override the no-op hooks (initialize, connect, disconnect,
 * isReady, notifyListener, onActivityResult) where they need them. loadBackup wraps the listing
 * into a BackupFileMap keyed by the type, which BackupManager then merges. getDir resolves a cache
 * folder named after the provider through the manager's context, so setContext must come first.
 */
package com.fenlavo.backup;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import com.fenlavo.backup.model.BackupFile;
import com.fenlavo.backup.model.BackupFileMap;
import com.fenlavo.backup.model.TypedValue2;
import com.fenlavo.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public abstract class BackupProvider {

  private String fileName;
  /**
   * Default folder name until setFolderName is called; the Drive provider creates a folder with
   * this name when uploading.
   */
  private String folderName = "backupDir";
  protected File dir;
  protected StateListener listener;

  public interface BackupCallback {

    void onUploaded(List<TypedValue2> files, int boxType);

    void saveBackup(BackupFileMap map, int boxType) throws Throwable;

    BackupFileMap fetchBackup(int boxType) throws Throwable;

    void onError(Throwable error, int boxType);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // for override
  }

  protected void initialize() {
    // for override
  }

  protected void disconnect() {
    // for override
  }

  protected void connect(Activity activity) {
    // for override
  }

  protected boolean isReady() {
    // for override
    return false;
  }

  protected void connect(String appKey) {
    // for override;
  }

  protected StateListener getListener() {
    return listener;
  }

  public BackupProvider setListener(StateListener listener) {
    this.listener = listener;
    return this;
  }

  protected void notifyListener() {
    // for override
  }

  /**
   * Appends lines with no separator, so line breaks are lost: "a\nb" comes back as "ab". Both the
   * reader and the stream are closed even when reading throws; a null stream gives null.
   */
  protected String readStream(InputStream stream) throws Throwable {
    if (stream == null) {
      return null;
    }
    BufferedReader br = new BufferedReader(new InputStreamReader(stream));
    StringBuffer stringBuffer = new StringBuffer();
    String line;
    try {
      while ((line = br.readLine()) != null) {
        stringBuffer.append(line);
      }
    } finally {
      br.close();
      stream.close();
    }
    return stringBuffer.toString();
  }

  public String getFolderName() {
    return folderName;
  }

  public void setFolderName(String folderName) {
    this.folderName = folderName;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * dir must be non-null. mkdirs creates the missing parent folders too.
   */
  public void setDir(File dir) {
    if (!dir.exists()) {
      dir.mkdirs();
    }
    this.dir = dir;
  }

  /**
   * Resolved once and cached in dir. mkdir creates only the last folder, whereas setDir uses
   * mkdirs.
   */
  public File getDir() {
    if (dir == null) {
      File file = FileUtils.getCacheFile(BackupManager.getInstance().getContext(), getProviderName());
      if (!file.exists()) {
        file.mkdir();
      }
      dir = file;
    }
    return dir;
  }

  public Single<BackupFileMap> loadBackup() {
    return listEntries()
        .map(new Function<List<BackupFile>, BackupFileMap>() {
          @Override
          public BackupFileMap apply(List<BackupFile> files) throws Exception {
            return new BackupFileMap()
                .putFiles(getType(), files);
          }
        });
  }

  abstract public String getProviderName();

  abstract public Single<List<BackupFile>> listEntries();

  abstract public int getType();

  public interface StateListener {
    /**
     * The Drive provider passes its type 4, the result of isReady, its last backup time, and an
     * error or null.
     */
    void onStateChanged(int type, boolean ready, long timeStamp, Throwable e);
  }
}
