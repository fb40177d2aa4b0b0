/*
 * Nokia autostart helper: it matches "nokia" devices, requires the powersaving package, and opens
 * its power saver exception screen by explicit component.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class NokiaAutostart extends AutostartVendor {

    private final String brand = "nokia";
    private final String packageName = "com.evenwell.powersaving.g3";
    private final String activityName = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity";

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
     * Matches on brand or manufacturer equal to "nokia" ignoring case, or on the lower-cased
     * fingerprint containing it.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
