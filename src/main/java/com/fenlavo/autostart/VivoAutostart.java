/*
 * Vivo autostart helper: it counts as installed when either com.iqoo.secure or
 * com.vivo.permissionmanager is present. It then tries a whitelist screen and two
 * background-startup screens in order until one starts.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class VivoAutostart extends AutostartVendor {

    private final String brand = "vivo";
    private final String packageName = "com.iqoo.secure";
    private final String altPackageName = "com.vivo.permissionmanager";
    private final String whitelistActivity = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
    private final String bgStartupActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
    private final String bgStartupFallbackActivity = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";

    public String getBrand() {
        return brand;
    }

    @SuppressWarnings("all")
    @Override
    public boolean isInstalled(Context context) {
        return isPackageInstalled(context, packageName) || isPackageInstalled(context, altPackageName);
    }

    /**
     * Each attempt that throws, typically ActivityNotFoundException for a missing component, is
     * printed before the next is tried. If only the permission manager exists, the second attempt
     * runs. A failure of the third attempt propagates to launch's caller.
     */
    @Override
    public void openSettings(Context context) {
        try {
            startComponent(context, packageName, whitelistActivity);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                startComponent(context, altPackageName, bgStartupActivity);
            } catch (Throwable ex) {
                ex.printStackTrace();
                startComponent(context, packageName, bgStartupFallbackActivity);
            }
        }

    }

    /**
     * Matches on brand or manufacturer equal to "vivo", or on the lower-cased fingerprint
     * containing it.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
