/*
 * OnePlus autostart helper: it matches "oneplus" devices, requires com.oneplus.security, and opens
 * its chain launch app list screen by explicit component.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class OnePlusAutostart extends AutostartVendor {

    private final String brand = "oneplus";
    private final String packageName = "com.oneplus.security";
    private final String activityName = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";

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
     * Matches on brand or manufacturer equal to "oneplus", or on the lower-cased fingerprint
     * containing it.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
