/*
 * Meizu autostart helper: it opens the security app by intent action rather than by component,
 * passing this app's package name as the "packageName" extra. isInstalled still checks that
 * com.meizu.safe is present before launch opens anything.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

class MeizuAutostart extends AutostartVendor {

    private final String brand = "meizu";
    private final String packageName = "com.meizu.safe";
    private final String actionName = "com.meizu.safe.security.SHOW_APPSEC";
    private final String extraKey = "packageName";

    public String getBrand() {
        return brand;
    }

    /**
     * Ignores both name arguments; the activity is resolved from the action alone. For that reason
     * openSettings can pass null for both.
     */
    @Override
    protected void startComponent(Context context, String packageName, String activityName) {
        Intent intent = createIntent();
        intent.setAction(actionName);
        intent.putExtra(extraKey, context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public boolean isInstalled(Context context) {
        return isPackageInstalled(context, packageName);
    }

    @Override
    public void openSettings(Context context) {
        startComponent(context, null, null);
    }

    /**
     * Matches on brand or manufacturer equal to "meizu", or on the lower-cased fingerprint
     * containing it.
     */
    @Override
    public boolean isVendorDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand())
                || Build.MANUFACTURER.equalsIgnoreCase(getBrand())
                || Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }
}
