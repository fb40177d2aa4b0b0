package com.fenlavo.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Permission checks against the context of {@link CacheStore} */
public final class PermissionUtils {

    public static boolean hasWriteStoragePermission() {
        return ContextCompat.checkSelfPermission(CacheStore.getInstance().getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission() {
        return hasWriteStoragePermission();
    }
}
