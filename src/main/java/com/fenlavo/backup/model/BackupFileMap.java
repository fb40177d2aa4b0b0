/*
 * Keeps lists of backup files under integer keys; putFiles returns the map so calls can chain.
 */
package com.fenlavo.backup.model;

import android.util.SparseArray;

import java.util.List;

public class BackupFileMap extends SparseArray<List<BackupFile>> {
    public BackupFileMap putFiles(int key, List<BackupFile> files) {
        put(key, files);
        return this;
    }

    public List<BackupFile> getFiles(int key) {
        return get(key);
    }
}
