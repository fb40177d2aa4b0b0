/*
 * Decides whether the device belongs to one of the vendors whose autostart settings screen is
 * known, and opens that screen on request, reporting the outcome to an AutostartListener.
 * isAutostartRequired must run first, because it is what picks the vendor; without a vendor,
 * openAutostartSettings reports success at once. A persisted "showing" flag makes the check answer
 * false.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenlavo.util.CacheStore;
import com.fenlavo.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutostartPermission {

    private AutostartListener listener;

    /**
     * Null means not yet computed. setPermissionShowing clears it so the flag is read again.
     */
    private Boolean cachedRequired = null;
    private AutostartVendor vendor = null;

    /**
     * Posted to the main looper because it is called from the worker thread. notifySuccess, by
     * contrast, runs on the caller's thread.
     */
    private void notifyError(final Throwable throwable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void notifyFinished() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    public AutostartPermission setListener(AutostartListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The format receives the app name and Build.BRAND.
     */
    public String buildQuestion(String appName) {
        return ResourceUtils.getFormattedString(Resources2.Strings.autostart_question, appName, Build.BRAND);
    }

    /**
     * Uses the application context so the worker thread holds no reference to an activity. A
     * missing vendor package (the RuntimeException from launch) or a failed startActivity reaches
     * onError; otherwise onFinished follows.
     */
    public void openAutostartSettings(Context context) {
        if (vendor == null) {
            notifySuccess();
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    vendor.launch(appContext);
                    notifyFinished();
                } catch (Throwable e) {
                    notifyError(e);
                }
            }
        }).start();
    }

    /**
     * Does not reset vendor, so a vendor picked earlier is still used by openAutostartSettings.
     */
    public void setPermissionShowing(boolean permissionShowing) {
        CacheStore.getInstance().getPrefs().putBoolean("AUTO_START_PERMISSION_SHOWING", permissionShowing);
        cachedRequired = null;
    }

    public boolean isPermissionShowing() {
        return CacheStore.getInstance().getPrefs().getBoolean("AUTO_START_PERMISSION_SHOWING", false);
    }

    public boolean isAutostartRequired() {
        if (cachedRequired == null) {
            // When the flag is set, no vendor is searched for, and vendor keeps any earlier value.
            if (isPermissionShowing()) {
                cachedRequired = false;
            } else {
                // Order matters: the first match wins. A fingerprint containing "honor" picks
                // HonorAutostart even if a later vendor would also match.
                List<AutostartVendor> vendors = new ArrayList<>(Arrays.asList(
                        new XiaomiAutostart(), new HonorAutostart(), new AsusAutostart(), new OnePlusAutostart(),
                        new LetvAutostart(), new NokiaAutostart(), new OppoAutostart(), new VivoAutostart(),
                        new MeizuAutostart(), new ZteAutostart()
                ));
                for (AutostartVendor autostartVendor : vendors) {
                    if (autostartVendor.isVendorDevice()) {
                        vendor = autostartVendor;
                        break;
                    }
                }
                cachedRequired = (vendor != null);
            }
        }
        return cachedRequired;
    }

    public interface AutostartListener {

        void onSuccess();

        void onError(Throwable throwable);

        void onFinished();

    }
}
