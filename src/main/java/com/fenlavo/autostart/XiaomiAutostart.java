/*
 * Xiaomi autostart helper: it matches "xiaomi" devices, requires the MIUI security center package,
 * and opens its autostart management screen by explicit component.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class XiaomiAutostart extends AutostartVendor {

    private final String brand = "xiaomi";
    private final String packageName = "com.miui.securitycenter";
    private final String activityName = "com.miui.permcenter.autostart.AutoStartManagementActivity";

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
     * Matches on brand or manufacturer equal to "xiaomi", or on the lower-cased fingerprint
     * containing it.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
