/*
 * Letv autostart helper: it matches "letv" devices, requires the letvsafe package, and opens its
 * autoboot management screen by explicit component.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class LetvAutostart extends AutostartVendor {

    private final String brand = "letv";
    private final String packageName = "com.letv.android.letvsafe";
    private final String activityName = "com.letv.android.letvsafe.AutobootManageActivity";

    public String getBrand() {
        return brand;
    }

    @Override
    public boolean isInstalled(Context context) {
        return isPackageInstalled(context, packageName);
    }

    @Override
    public void openSettings(Context context) {
        startComponent(context, packageName, activityName);
    }

    /**
     * Matches on brand or manufacturer equal to "letv" ignoring case, or on the lower-cased
     * fingerprint containing it.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
