/*
 * Base for the vendor-specific autostart helpers. Subclasses supply device detection, an install
 * check and a way to open their settings screen. launch joins the last two and throws when the
 * vendor package is missing. createIntent adds FLAG_ACTIVITY_NEW_TASK, which starting an activity
 * from a non-activity context, such as the application context, requires.
 */
package com.fenlavo.autostart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import java.util.List;

abstract class AutostartVendor {
    protected void startComponent(Context context, String packageName, String activityName) {
        Intent intent = createIntent();
        intent.setComponent(new ComponentName(packageName, activityName));
        context.startActivity(intent);
    }

    protected abstract boolean isInstalled(Context context);

    /**
     * Scans every installed application and compares names ignoring case.
     */
    protected boolean isPackageInstalled(Context context, String packageName) {
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : packages) {
            if (applicationInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    protected abstract void openSettings(Context context);

    protected abstract boolean isVendorDevice();

    protected Intent createIntent() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * The RuntimeException, or any error from openSettings, reaches AutostartPermission, which
     * reports it through onError.
     */
    protected void launch(Context context) throws RuntimeException {
        if (isInstalled(context)) {
            openSettings(context);
        } else {
            throw new RuntimeException("The launch package for this device was not found");
        }
    }
}
