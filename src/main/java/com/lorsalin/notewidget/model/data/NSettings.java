package com.lorsalin.notewidget.model.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.fenlavo.ads.banner2.BannerConfig;
import com.lorsalin.notewidget.network.settings.model.AppConfig;
import com.lorsalin.notewidget.App;
import com.sdk.privacypolicy.PrivacyManager;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * App settings kept in shared preferences, and the remote config last applied.
 */
public class NSettings {

    private static NSettings instance;

    public static NSettings getInstance() {
        if (instance == null) {
            instance = new NSettings();
        }
        return instance;
    }

    public boolean oldDbConverted;
    private final SharedPreferences prefs;
    private AppConfig config;

    private NSettings() {
        prefs = App.getContext().getSharedPreferences("NSettings", Context.MODE_PRIVATE);
        oldDbConverted = prefs.getBoolean("oldDbConverted", false);
        String json = prefs.getString("config", null);
        if (json != null) {
            try {
                config = new AppConfig();
                config.fromJson(new JSONObject(json));
            } catch (Throwable e) {
                config = null;
            }
        }
    }

    public void setOldDbConverted(boolean converted) {
        oldDbConverted = converted;
        prefs.edit().putBoolean("oldDbConverted", converted).apply();
    }

    public void applyConfig(AppConfig config) {
        this.config = config;
        try {
            prefs.edit().putString("config", config.toJson().toString()).apply();
        } catch (Throwable ignore) {
        }
    }

    public BannerConfig getAdvertise() {
        return config != null && config.getAdvertise() != null ? config.getAdvertise() : new BannerConfig();
    }

    public Observable<Boolean> getAdsAllowed() {
        return Observable.just(Payment.getInstance().shouldShowAds());
    }

    public Observable<Boolean> getConsentGiven() {
        return Observable.fromCallable(() -> PrivacyManager.getInstance().isConsentCurrent());
    }

    public String getPrivacyPolicy() {
        return config != null && config.getPrivacyPolicy() != null ? config.getPrivacyPolicy() : "file:///android_asset/privacy_policy.html";
    }

    public String getWebsite() {
        return config != null && config.getWebsite() != null ? config.getWebsite() : "";
    }

    public String getEmail() {
        return config != null && config.getEmail() != null ? config.getEmail() : "";
    }

    // remote settings check
    public boolean isCheckingDue() {
        return System.currentTimeMillis() >= prefs.getLong("checkTime", 0);
    }

    public void extendCheckingTime() {
        prefs.edit().putLong("checkTime", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)).apply();
    }

    // update prompt: shown when the config names a newer version than this one
    public boolean isAdsDue() {
        return config != null && config.getAppVersion() > versionCode()
                && System.currentTimeMillis() >= prefs.getLong("updateTime", 0);
    }

    public void delayCheckingTime() {
        prefs.edit().putLong("updateTime", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3)).apply();
    }

    private long versionCode() {
        try {
            Context context = App.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isBackupDue() {
        long time = prefs.getLong("backupTime", 0);
        if (time == 0) {
            delayBackupCheck();
            return false;
        }
        return System.currentTimeMillis() >= time;
    }

    public void delayBackupCheck() {
        prefs.edit().putLong("backupTime", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)).apply();
    }

    // rating
    public boolean isEstimate() {
        return prefs.getBoolean("estimate", false);
    }

    public void setEstimate(boolean estimate) {
        prefs.edit().putBoolean("estimate", estimate).apply();
    }

    public int getAppLaunches() {
        return prefs.getInt("launches", 0);
    }

    public void incrementAppLaunches(int launches) {
        prefs.edit().putInt("launches", launches + 1).apply();
    }

    // version shown on the title; purchases are read from Payment
    public int getAppType() {
        return prefs.getInt("appType", 0);
    }

    public void setAppType(int type) {
        prefs.edit().putInt("appType", type).apply();
    }

    public String getAppTypeName() {
        return Payment.getInstance().getPlanLabel();
    }

    public boolean isPremium() {
        return Payment.getInstance().isPremium();
    }

    public int getActivationLevel() {
        return Payment.getInstance().getPlanLevel();
    }

    // lock and visibility modes of the widget
    public boolean isLocked() {
        return prefs.getBoolean("locked", false);
    }

    public void setLocked(boolean locked) {
        prefs.edit().putBoolean("locked", locked).apply();
    }

    public boolean isLockMode() {
        return isLocked();
    }

    public void setHidden(boolean hidden) {
        prefs.edit().putBoolean("hidden", hidden).apply();
    }

    public boolean isVisibilityMode() {
        return prefs.getBoolean("hidden", false);
    }

    public boolean isTablet() {
        return App.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
