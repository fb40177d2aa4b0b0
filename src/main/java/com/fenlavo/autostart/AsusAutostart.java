/*
 * Asus autostart helper: it recognises Asus devices, checks that the mobile manager package is
 * installed, and opens its power saver settings screen by explicit component.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class AsusAutostart extends AutostartVendor {

    private final String brand = "asus";
    private final String packageName = "com.asus.mobilemanager";
    private final String activityName = "com.asus.mobilemanager.powersaver.PowerSaverSettings";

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
     * True if the brand or manufacturer equals "asus" ignoring case, or if the lower-cased build
     * fingerprint contains it.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
