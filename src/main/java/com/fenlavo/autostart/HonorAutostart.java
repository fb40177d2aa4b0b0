/*
 * Honor autostart helper: it matches only the "honor" brand, yet uses the com.huawei.systemmanager
 * package and opens its ProtectActivity screen.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class HonorAutostart extends AutostartVendor {

    private final String brand = "honor";
    private final String packageName = "com.huawei.systemmanager";
    private final String activityName = "com.huawei.systemmanager.optimize.process.ProtectActivity";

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
     * A device branded "huawei" matches only if its lower-cased fingerprint contains "honor".
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
