/*
 * ZTE autostart helper: it matches "zte" devices, requires the heartyservice package, and opens
 * its app auto-run manager screen by explicit component.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class ZteAutostart extends AutostartVendor {

    private final String brand = "zte";
    private final String packageName = "com.zte.heartyservice";
    private final String activityName = "com.zte.heartyservice.autorun.AppAutoRunManager";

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
     * Matches on brand or manufacturer equal to "zte", or on the lower-cased fingerprint
     * containing it as a substring.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
