/*
 * Holds the advertising settings: whether ads and interstitials are on, which ad network type to
 * use, the rotation interval in seconds and the list of custom banners. Values come from
 * refreshData, which copies a settings object and then calls save(), or from the BaseModel hooks
 * loadDefaultData, serialize and deserialize, which share the key constants below. Two derived
 * values are cached in fields: the parsed AdType and the locale-filtered banner list. refreshData
 * clears both caches so they are rebuilt from the new data. The static observable creates and
 * initializes its own instance on each subscription for the view to consume.
 */
package com.lorsalin.notewidget.model.data.backendless;

import android.text.TextUtils;

import com.lorsalin.notewidget.model.data.BaseModel;
import com.lorsalin.notewidget.tools.ErrorLogger;
import com.lorsalin.notewidget.tools.util.ModelListCodec;
import com.fenlavo.util.CollectionUtils;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Advertise extends BaseModel {

    private static final String TAG = "ADV";
    private static final String ENABLE = "enable";
    private static final String ENABLE_INTERSTITIAL = "enableInterstitial";
    private static final String TYPE = "type";
    private static final String BANNERS = "banners";
    private static final String FREQUENCY = "frequency";

    private boolean enable;
    private boolean enableInterstitial;
    private String type;
    /**
     * Parsed form of type, filled lazily by type(); serialize never writes it, so it is parsed
     * again after each load.
     */
    private AdType advType;
    private int frequency;

    private List<Banner> banners;

    /**
     * Cache for getLocalisedBanners(); it is transient and never serialized, and a null or empty
     * value means it must be built.
     */
    private transient List<Banner> localizedBanners;

    public enum AdType {
        ADMOB, SUNRAY, CUSTOM;

        /**
         * Falls back to ADMOB on a null or empty name and on any name valueOf rejects. Names must
         * match the constants exactly, so "custom" is logged and yields ADMOB, while "CUSTOM"
         * yields CUSTOM.
         */
        public static AdType geType(String val) {
            AdType type = ADMOB;
            if (!TextUtils.isEmpty(val)) {
                try {
                    type =  valueOf(val);
                }catch (Throwable e) {
                    ErrorLogger.log(e);
                }
            }
            return type;
        }
    }

    /**
     * A null argument is ignored. Otherwise every field is replaced and both caches are cleared,
     * so type() and getLocalisedBanners() work from the new values. The banner list is always a
     * new list, and it is empty when the settings carry no banners.
     */
    public final void refreshData(NPreference.AdvertiseSettings as) {
        if (as != null) {
            enable = as.enable;
            enableInterstitial = as.enableInterstitial;
            type = as.type;
            advType = null;
            frequency = as.frequency;
            banners = new ArrayList<Banner>();
            localizedBanners = null;
            if (CollectionUtils.isNotEmpty(as.banners)) {
                for (NPreference.BannerSettings bs: as.banners) {
                    banners.add(new Banner(bs));
                }
            }
            save();
        }
    }

    @Override
    protected void loadDefaultData() {
        // Defaults are ads on, interstitials off, the custom banner type and a 30 second rotation.
        enable = true;
        enableInterstitial = false;
        type = AdType.CUSTOM.name();
        frequency = 30; // 30s
        banners = new ArrayList<Banner>();
    }

    @Override
    protected void serialize(JSONObject json) throws JSONException {
        json.put(ENABLE, enable);
        json.put(ENABLE_INTERSTITIAL, enableInterstitial);
        json.put(TYPE, type);
        json.put(FREQUENCY, frequency);
        json.put(BANNERS, ModelListCodec.toJsonArray(banners));
    }

    @Override
    protected void deserialize(JSONObject json) {
        // Missing keys give false and 0. A missing type becomes null rather than an empty string,
        // which type() then maps to ADMOB. A stored frequency of 0 is turned into 30 by
        // frequency().
        enable = json.optBoolean(ENABLE);
        enableInterstitial = json.optBoolean(ENABLE_INTERSTITIAL);
        type = json.optString(TYPE, null);
        frequency = json.optInt(FREQUENCY);
        banners = ModelListCodec.toBanners(json.optJSONArray(BANNERS));
    }

    /**
     * Parsed from the stored name on the first call and kept until the settings are refreshed.
     */
    public AdType type() {
        if (advType == null) {
            advType = AdType.geType(type);
        }

        return advType;
    }

    @Override
    protected String classKey() {
        return TAG;
    }

    public boolean isEnabled() {
        return enable;
    }

    public boolean isInterstitialEnabled() {
        return enableInterstitial;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Built once and reused until the settings are refreshed; an empty result is rebuilt on each call. Banners without a type or
     * languages are skipped. Languages match by substring, so "en,de" matches locale "en". Each
     * type keeps one banner, and a later one with the same type replaces an earlier one. With
     * locale "en", banners {A, "all"}, {A, "en"} and {B, "all"} give A("en") and B("all"), in
     * HashMap order.
     */
    public List<Banner> getLocalisedBanners() {
        if (CollectionUtils.isEmpty(localizedBanners)) {
            localizedBanners = new ArrayList<>();
            Map<String, Banner> allLangBanners;
            Map<String, Banner> currentLangBanners;
            try {
                allLangBanners = new HashMap<>();
                currentLangBanners = new HashMap<>();
                // Only the language part of the default locale is used, e.g. "en" for any English
                // locale whatever its country.
                String language = Locale.getDefault().getLanguage();
                if (CollectionUtils.isNotEmpty(banners)) {
                    for(Banner banner: banners) {
                        if (!TextUtils.isEmpty(banner.type) && !TextUtils.isEmpty(banner.languages)) {
                            if (banner.languages.contains("all")) {
                                allLangBanners.put(banner.type, banner);
                            }else {
                                if (banner.languages.contains(language)) {
                                    currentLangBanners.put(banner.type, banner);
                                    continue;
                                }
                            }
                        }
                    }
                }
                // Entries for the current language are copied over the "all" entries, so a
                // language-specific banner wins over a generic one of the same type.
                allLangBanners.putAll(currentLangBanners);
                localizedBanners.addAll(allLangBanners.values());
            }catch (Throwable e) {
                // A failure before the final addAll leaves the cache empty, so the next call tries
                // again.
                ErrorLogger.log(e);
            }
        }


        return localizedBanners;
    }

    public Observable<List<Banner>> getLocalisedBannersObservable() {
        // Work runs only when subscribed, and an already unsubscribed subscriber gets nothing. Any
        // exception from building the list goes to onError instead of being thrown.
        return Observable.create(new Observable.OnSubscribe<List<Banner>>() {
            @Override
            public void call(Subscriber<? super List<Banner>> subscriber) {
                try {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }

                    subscriber.onNext(getLocalisedBanners());
                    subscriber.onCompleted();
                } catch (Throwable t) {
                    subscriber.onError(t);
                }
            }
        });
    }

    public static Observable<Advertise> getAdvertiseObservable() {
        return Observable.create(new Observable.OnSubscribe<Advertise>() {
            @Override
            public void call(Subscriber<? super Advertise> subscriber) {
                try {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }

                    // Each subscription builds its own instance. getLocalisedBanners() runs before
                    // the instance is emitted, so later calls from the view reuse that list unless
                    // it came out empty.
                    final Advertise advertise = new Advertise();
                    advertise.init();
                    advertise.getLocalisedBanners();
                    subscriber.onNext(advertise);
                    subscriber.onCompleted();
                } catch (Throwable t) {
                    subscriber.onError(t);
                }
            }
        });
    }

    public boolean isAdMob() {
        return type() == AdType.ADMOB;
    }

    public int frequency() {
        // A stored or missing value of 0 means the 30 second default, and the default is written
        // back to the field. Other values, including negative ones, are returned unchanged.
        if (frequency == 0) {
            frequency = 30;
        }

        return frequency;
    }

    @Override
    public String toString() {
        return "Advertise{" +
                "enable='" + enable + '\'' +
                ", type='" + type + '\'' +
                ", urls='" + banners + '\'' +
                '}';
    }
}
