/*
 * Checks and requests Android runtime permissions in fixed groups for storage, common phone and
 * messaging use, and audio. Each request path keeps only the permissions not yet granted and asks
 * the system for those alone, with request code 17 in every case, so the answer reaches the
 * activity's permission result callback. Creating an instance starts the storage request at once.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.tools.AppInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class  PermissionHelper {
    public static int initialCount = 1;

    public PermissionHelper(Activity activity) {
        requestStoragePermission(activity);
    }

    /**
     * Keeps input order; an empty result means every permission in list is already granted.
     */
    private static List<String> filterDeniedPermissions(Activity activity, List<String> list) {
        List<String> result = new ArrayList<>();
        for (String p : list) {
            boolean denied = ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED;
            if (denied) {
                result.add(p);
            }
        }
        return result;
    }

    /**
     * Stops at the first non-null permission that is not granted and returns false; nulls are
     * ignored, so an empty or all-null argument list returns true. The check runs against the
     * application context, so no activity is needed.
     */
    public static boolean hasPermissions(String... permissions) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < 23) {
            //Permission is automatically granted on sdk<23 upon installation
            return true;
        }

        boolean result = true;
        for (String permission : permissions) {
            if (permission != null) {
                boolean flag = ActivityCompat.checkSelfPermission(AppInitializer.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
                if (!flag)
                    return flag;
            }
        }
        return result;
    }

    public static void requestCommonPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            //Permission is automatically granted on sdk<23 upon installation
            return;
        }

        List<String> permissions = Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.RECEIVE_SMS
                , Manifest.permission.READ_CONTACTS
                , Manifest.permission.CALL_PHONE
        );


        // Only missing permissions reach requestPermissions, so the dialog lists just those; when
        // all four are granted nothing is requested.
        List<String> deniedPermissions = filterDeniedPermissions(activity, permissions);
        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), 17);
        }
    }

    /**
     * Same filter-then-request flow as requestCommonPermissions, for storage and audio recording.
     */
    public static void requestAudioPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            //Permission is automatically granted on sdk<23 upon installation
            return;
        }

        List<String> permissions = Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.RECORD_AUDIO
        );


        List<String> deniedPermissions = filterDeniedPermissions(activity, permissions);
        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), 17);
        }
    }

    public void requestStoragePermission(Activity activity) {
        List<String> allPermission = Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        List<String> permissions = new ArrayList<>();


        // Storage is requested only for app type 0, 1 or 3; any other type leaves the list empty,
        // so no request is made. Unlike the static request methods, this one has no SDK level
        // guard.
        int ver = NSettings.getInstance().getAppType();
        if (ver == 0 || ver == 1 || ver == 3) {
            permissions.addAll(allPermission);  // all
        }


        List<String> deniedPermissions = filterDeniedPermissions(activity, permissions);
        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), 17);
        }
    }
}
