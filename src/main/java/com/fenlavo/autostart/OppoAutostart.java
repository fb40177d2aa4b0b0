/*
 * Oppo autostart helper: it counts as installed when either the coloros safecenter or the oppo
 * safe package is present. It then tries three startup-permission screens in a fixed order until
 * one starts.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class OppoAutostart extends AutostartVendor {

    private final String brand = "oppo";
    private final String packageName = "com.coloros.safecenter";
    private final String altPackageName = "com.oppo.safe";
    private final String permissionActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
    private final String altPermissionActivity = "com.oppo.safe.permission.startup.StartupAppListActivity";
    private final String startupAppActivity = "com.coloros.safecenter.startupapp.StartupAppListActivity";

    public String getBrand() {
        return brand;
    }

    @SuppressWarnings("all")
    @Override
    public boolean isInstalled(Context context) {
        return isPackageInstalled(context, packageName) || isPackageInstalled(context, altPackageName);
    }

    /**
     * startActivity throws ActivityNotFoundException for a component that does not exist. If only
     * com.oppo.safe is installed, the first attempt throws and the second succeeds. A failure of
     * the third attempt propagates out of launch to onError.
     */
    @Override
    public void openSettings(Context context) {
        try {
            startComponent(context, packageName, permissionActivity);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                startComponent(context, altPackageName, altPermissionActivity);
            } catch (Throwable ex) {
                ex.printStackTrace();
                startComponent(context, packageName, startupAppActivity);
            }
        }

    }

    /**
     * Matches on brand or manufacturer equal to "oppo", or on the lower-cased fingerprint
     * containing it.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
