/*
 * Holds ad settings read from JSON: enable switches for banner, interstitial and native ads, a
 * frequency, one ordered queue of ad network types per format, and a list of Banner entries.
 * getFilteredBanners narrows the banners by installed apps and device language, keeps one per
 * type, and caches the list until fromJson runs again. Each has... method probes the classpath
 * once for an ad SDK class and remembers the answer. BannerType names the networks and parses
 * queue strings without regard to case.
 */
package com.fenlavo.ads.banner2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.fenlavo.base.JsonEntity;
import com.fenlavo.base.JsonEntityList;
import com.fenlavo.util.CollectionUtils;
import com.fenlavo.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerConfig extends JsonEntity {

    private boolean enabled;
    private boolean interstitialEnabled;
    private boolean nativeEnabled;

    private int frequency;

    /**
     * Queues start as empty lists. fromJson replaces a queue only when its array is present and
     * non-empty, so an absent or empty array keeps the previous queue.
     */
    private List<BannerType> bannerQueue = new ArrayList<>();
    private List<BannerType> interstitialQueue = new ArrayList<>();
    private List<BannerType> nativeQueue = new ArrayList<>();

    /**
     * Null until fromJson sets it, and it stays null if optList gives null; getFilteredBanners
     * guards with isNotEmpty.
     */
    private JsonEntityList<Banner> banners;

    /**
     * Cache for getFilteredBanners, cleared by fromJson. Being transient, it is skipped by default
     * Java serialization.
     */
    private transient JsonEntityList<Banner> loadedBanners;

    /**
     * Rebuilds the list when the cache is null or empty. An empty result is therefore not kept,
     * and each later call scans the installed apps again.
     */
    public JsonEntityList<Banner> getFilteredBanners(Context context) {
        if (CollectionUtils.isEmpty(loadedBanners)) {

            loadedBanners = new JsonEntityList<>();

            try {
                // Package names of apps that are neither system apps nor updated system apps. If
                // the query throws, the set stays empty or partial, and fewer banners are excluded
                // below.
                Set<String> packageSet = new HashSet<>();
                try {
                    for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                        if (isUserApp(info)) {
                            packageSet.add(info.packageName);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                Map<String, Banner> all = new HashMap<>();
                Map<String, Banner> filtered = new HashMap<>();
                // Language code only, for example "en", with no country part.
                String zoneLocale = Locale.getDefault().getLanguage();

                if (CollectionUtils.isNotEmpty(banners)) {
                    for (Banner banner : banners) {
                        // A banner is dropped when its id equals the package name of an installed
                        // user app.
                        boolean bannerAliveInGooglePlay = !packageSet.contains(banner.bannerId);
                        boolean isTypePresent = !TextUtils.isEmpty(banner.type);
                        boolean isLanguagePresent = !TextUtils.isEmpty(banner.languages);

                        if (bannerAliveInGooglePlay && isTypePresent && isLanguagePresent) {

                            // Both checks are substring matches on the languages string. "all" is
                            // tested first; otherwise, with locale "de", a banner listing "en,de"
                            // goes into filtered.
                            if (banner.languages.contains("all")) {
                                // Keyed by type, so a later banner of the same type in the same
                                // map replaces the earlier one.
                                all.put(banner.type, banner);
                            } else if (banner.languages.contains(zoneLocale)) {
                                filtered.put(banner.type, banner);
                            }
                        }
                    }
                    // Language-specific banners override "all" banners of the same type. With A
                    // (type "x", "all") and B (type "x", "en") on an "en" device, only B is kept.
                    all.putAll(filtered);

                    // The order follows HashMap iteration, not the order of the input list.
                    loadedBanners.addAll(all.values());
                }

            } catch (Throwable e) {
                // On failure, whatever was added stays in loadedBanners; if that is empty, the
                // next call rebuilds it.
                Logger.logError(e);
            }
        }
        return loadedBanners;
    }

    /**
     * Writes the same keys fromJson reads. Queues are stored as enum names, which optType parses
     * back.
     */
    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("enable", enabled);
            result.put("enableInterstitial", interstitialEnabled);
            result.put("enableNative", nativeEnabled);
            result.put("frequency", frequency);

            putList(result, "banners", banners);

            if (bannerQueue != null) {
                JSONArray bannerTypes = new JSONArray();
                for (BannerType bannerType : bannerQueue) {
                    bannerTypes.put(bannerType.name());
                }
                result.put("bannerQueue", bannerTypes);
            }

            if (interstitialQueue != null) {
                JSONArray interstitialTypes = new JSONArray();
                for (BannerType bannerType : interstitialQueue) {
                    interstitialTypes.put(bannerType.name());
                }
                result.put("interstitialQueue", interstitialTypes);
            }

            if (nativeQueue != null) {
                JSONArray nativeTypes = new JSONArray();
                for (BannerType bannerType : nativeQueue) {
                    nativeTypes.put(bannerType.name());
                }
                result.put("nativeQueue", nativeTypes);
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null argument changes nothing. Otherwise loadedBanners is cleared so the next
     * getFilteredBanners call filters the new banner list.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws Throwable {
        if (jsonObject != null) {
            try {
                enabled = optBoolean(jsonObject, "enable");
                interstitialEnabled = optBoolean(jsonObject, "enableInterstitial");
                nativeEnabled = optBoolean(jsonObject, "enableNative");

                frequency = optInt(jsonObject, "frequency");

                banners = optList(jsonObject, "banners", Banner.class);
                loadedBanners = null;

                JSONArray bannerQJson = jsonObject.optJSONArray("bannerQueue");
                if (bannerQJson != null && bannerQJson.length() != 0) {
                    List<BannerType> bannerTypes = new ArrayList<>();
                    for (int i = 0; i < bannerQJson.length(); i++) {
                        // Unknown or empty names are logged by optType and dropped.
                        // ["admob","foo","Unity"] becomes [ADMOB, UNITY]; if every entry is
                        // unknown, the queue becomes an empty list.
                        BannerType bannerType = BannerType.optType(bannerQJson.getString(i));
                        if (bannerType != null) {
                            bannerTypes.add(bannerType);
                        }
                    }
                    bannerQueue = bannerTypes;
                }

                JSONArray interQJson = jsonObject.optJSONArray("interstitialQueue");
                if (interQJson != null && interQJson.length() != 0) {
                    List<BannerType> bannerTypes = new ArrayList<>();
                    for (int i = 0; i < interQJson.length(); i++) {
                        BannerType bannerType = BannerType.optType(interQJson.getString(i));
                        if (bannerType != null) {
                            bannerTypes.add(bannerType);
                        }
                    }
                    interstitialQueue = bannerTypes;
                }

                JSONArray nativeQJson = jsonObject.optJSONArray("nativeQueue");
                if (nativeQJson != null && nativeQJson.length() != 0) {
                    List<BannerType> bannerTypes = new ArrayList<>();
                    for (int i = 0; i < nativeQJson.length(); i++) {
                        BannerType bannerType = BannerType.optType(nativeQJson.getString(i));
                        if (bannerType != null) {
                            bannerTypes.add(bannerType);
                        }
                    }
                    nativeQueue = bannerTypes;
                }

            } catch (JSONException e) {
                // Parsing stops at the first JSONException, and the fields already set keep their
                // new values.
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is set, which excludes
     * preinstalled apps and their updates.
     */
    boolean isUserApp(ApplicationInfo ai) {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (ai.flags & mask) == 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDisabled() {
        return !isEnabled();
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isInterstitialDisabled() {
        return !isInterstitialEnabled();
    }

    /**
     * Returns the field's list itself, so changes made by a caller change this config.
     */
    public List<BannerType> getBannerQueue() {
        return bannerQueue;
    }

    public List<BannerType> getInterstitialQueue() {
        return interstitialQueue;
    }

    /**
     * Zero becomes 30 and is stored, so a later toJson writes 30. Negative values are returned
     * unchanged.
     */
    public int getFrequency() {
        if (frequency == 0) {
            frequency = 30; // default value
        }
        return frequency;
    }


    /**
     * Null means not yet probed; after the first call it holds the cached answer.
     */
    private Boolean admobAvailable;

    /**
     * Any Throwable from Class.forName, such as ClassNotFoundException or a linkage error, counts
     * as the SDK being absent. Without synchronization, two threads calling first may both probe,
     * but they store the same answer.
     */
    public boolean hasAdmob() {
        if (admobAvailable == null) {
            try {
                Class.forName("com.google.android.gms.ads.AdSize");
                admobAvailable = true;
            } catch (Throwable e) {
                admobAvailable = false;
            }
        }
        return admobAvailable;
    }


    private Boolean facebookAvailable;

    /**
     * Same lazy probe as hasAdmob, for the Facebook ads class.
     */
    public boolean hasFacebookAds() {
        if (facebookAvailable == null) {
            try {
                Class.forName("com.facebook.ads.AdSize");
                facebookAvailable = true;
            } catch (Throwable e) {
                facebookAvailable = false;
            }
        }
        return facebookAvailable;
    }


    private Boolean unityAvailable;

    /**
     * Same lazy probe, for the Unity monetization class.
     */
    public boolean hasUnityAds() {
        if (unityAvailable == null) {
            try {
                Class.forName("com.unity3d.services.monetization.UnityMonetization");
                unityAvailable = true;
            } catch (Throwable e) {
                unityAvailable = false;
            }
        }
        return unityAvailable;
    }


    private Boolean mopubAvailable;

    /**
     * Probes the MoPub banner view class separately from the interstitial class.
     */
    public boolean hasMopubBanner() {
        if (mopubAvailable == null) {
            try {
                Class.forName("com.mopub.mobileads.MoPubView");
                mopubAvailable = true;
            } catch (Throwable e) {
                mopubAvailable = false;
            }
        }
        return mopubAvailable;
    }


    private Boolean mopubInterstitialAvailable;

    /**
     * Probes the MoPub interstitial class, independent of hasMopubBanner.
     */
    public boolean hasMopubInterstitial() {
        if (mopubInterstitialAvailable == null) {
            try {
                Class.forName("com.mopub.mobileads.MoPubInterstitial");
                mopubInterstitialAvailable = true;
            } catch (Throwable e) {
                mopubInterstitialAvailable = false;
            }
        }
        return mopubInterstitialAvailable;
    }


    private Boolean yandexAvailable;

    /**
     * Same lazy probe, for the Yandex ads class.
     */
    public boolean hasYandexAds() {
        if (yandexAvailable == null) {
            try {
                Class.forName("com.yandex.mobile.ads.AdSize");
                yandexAvailable = true;
            } catch (Throwable e) {
                yandexAvailable = false;
            }
        }
        return yandexAvailable;
    }

    public enum BannerType {
        ADMOB, FACEBOOK, UNITY, MOPUB, YANDEX, FENLAVO;

        /**
         * Never returns null: null, empty or unknown text falls back to ADMOB.
         */
        public static BannerType geType(String val) {
            BannerType bannerType = optType(val);
            if (bannerType == null) {
                bannerType = ADMOB;
            }
            return bannerType;
        }

        public static BannerType optType(String val) {
            if (!TextUtils.isEmpty(val)) {
                try {
                    return BannerType.valueOf(val.toUpperCase(Locale.US));
                } catch (Throwable e) {
                    // valueOf throws IllegalArgumentException for an unknown name; it is logged
                    // and null is returned.
                    Logger.logError(e);
                }
            }
            return null;
        }
    }

}
