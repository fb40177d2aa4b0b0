/*
 * Runs a banner waterfall inside a FrameLayout. setupAds builds one BaseBannerAd per network
 * listed in the provider's BannerConfig, and setAdParams then gives each one its id, test device
 * and size. checkAdAvailable asks the provider whether ads are allowed, and onLoadResult either
 * starts the chain or clears it. Every network reports through bannerListener, which forwards
 * events to adsListener and calls showNextAd on onNextAd or onHide. showNextAd destroys all
 * networks and loads the next queued one, or retries AdsManager's main network a limited number of
 * times when one is set. Margins and each network's state go into the saved instance state, and
 * restoring it re-runs the availability check.
 */
package com.fenlavo.ads.banner;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdEventHandler;
import com.fenlavo.ads.AdEventListener2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Tries banner networks one at a time in the configured order. onNextAd or onHide from the
 * current network moves on to the next.
 */
public class BannerAds extends FrameLayout {

    /**
     * Limits retries of the main network. It starts at 10 and is decremented before the test, so
     * the main network is loaded at most 9 times; nothing in this class resets it.
     */
    private int forceAttemptsLeft;
    /**
     * Vertical margins are set only from restored state and are applied as top and bottom padding
     * before each load.
     */
    private int topMargin;
    private int bottomMargin;

    private AdEventListener2 adsListener;

    /**
     * Holds the networks not yet tried, in config order. Each poll removes one, so every network
     * is tried at most once per setupAds.
     */
    private final Queue<BannerConfig.BannerType> adQueue = new LinkedList<>();
    /**
     * Holds one instance per network that passed setupAds' checks. It is a HashMap, so destroy and
     * save visit networks in no set order.
     */
    private final Map<BannerConfig.BannerType, BaseBannerAd> adViewsByNetwork = new HashMap<>();

    /**
     * A single handler is shared by every network instance, so all results pass through it.
     */
    private final AdEventHandler bannerListener = new AdEventHandler() {
        @Override
        public void onAdLoaded() {
            if (adsListener != null) {
                adsListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(AdError2 error) {
            if (adsListener != null) {
                adsListener.onAdFailed(error);
            }
        }

        @Override
        public void onAdAvailable(boolean available) {
            if (adsListener != null) {
                adsListener.onAdAvailable(available);
            }
        }

        @Override
        public void onAdShown() {
            if (adsListener != null) {
                adsListener.onAdShown();
            }
        }

        @Override
        public void onAdClicked() {
            if (adsListener != null) {
                adsListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (adsListener != null) {
                adsListener.onAdClosed();
            }
        }

        @Override
        public void onNextAd() {
            // A failing network moves the chain forward (AdMob and thrown errors report onNextAd).
            showNextAd();
        }

        @Override
        public void onHide() {
            // The other networks report a failure with onHide.
            showNextAd();
        }
    };

    public BannerAds(Context context) {
        this(context, null);
    }

    public BannerAds(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        forceAttemptsLeft = 10;
    }

    private BannerConfig getAd() {
        return AdsManager.getInstance().getProvider().getAdConfig();
    }

    /**
     * Both collections are cleared first, so each call rebuilds from the current config. If a type
     * appears twice in the config queue, put keeps the later instance but the type is queued
     * twice, so that instance is tried twice.
     */
    public BannerAds setupAds() {
        boolean mediationEnabled = AdsManager.getInstance().settings.isMediationEnabled();
        adViewsByNetwork.clear();
        adQueue.clear();

        final BannerConfig adSets = getAd();
        for (BannerConfig.BannerType type : adSets.getBannerQueue()) {
            switch (type) {
                // FENLAVO is always added and gets the provider as its ad check. ADMOB needs only
                // hasAdmob, and the other networks also need mediation to be enabled.
                case FENLAVO: {
                    FenlavoBannerAd ad = new FenlavoBannerAd();
                    ad.setListener(bannerListener);
                    ad.setAdCheck(AdsManager.getInstance().getProvider());
                    adViewsByNetwork.put(type, ad);
                    adQueue.add(type);
                    break;
                }
                case ADMOB: {
                    if (adSets.hasAdmob()) {
                        AdmobBannerAd ad = new AdmobBannerAd();
                        ad.setListener(bannerListener);
                        adViewsByNetwork.put(type, ad);
                        adQueue.add(type);
                    }
                    break;
                }
                case FACEBOOK: {
                    if (adSets.hasFacebookAds() && mediationEnabled) {
                        FacebookBannerAd ad = new FacebookBannerAd();
                        ad.setListener(bannerListener);
                        adViewsByNetwork.put(type, ad);
                        adQueue.add(type);
                    }
                    break;
                }
                case UNITY: {
                    if (adSets.hasUnityAds() && mediationEnabled) {
                        UnityBannerAd ad = new UnityBannerAd();
                        ad.setListener(bannerListener);
                        adViewsByNetwork.put(type, ad);
                        adQueue.add(type);
                    }
                    break;
                }
                case MOPUB: {
                    if (adSets.hasMopubBanner() && mediationEnabled) {
                        MoPubBannerAd ad = new MoPubBannerAd();
                        ad.setListener(bannerListener);
                        adViewsByNetwork.put(type, ad);
                        adQueue.add(type);
                    }
                    break;
                }
                case YANDEX: {
                    if (adSets.hasYandexAds() && mediationEnabled) {
                        YandexBannerAd ad = new YandexBannerAd();
                        ad.setListener(bannerListener);
                        adViewsByNetwork.put(type, ad);
                        adQueue.add(type);
                    }
                    break;
                }
            }
        }
        return this;
    }

    /**
     * The call only has an effect after setupAds. Types that were not set up and empty placement
     * ids are ignored without any signal.
     */
    public BannerAds setAdParams(BannerConfig.BannerType type, String placementId, String testDeviceId, int size) {
        if (!adViewsByNetwork.isEmpty() && adViewsByNetwork.containsKey(type) && !TextUtils.isEmpty(placementId)) {
            final BaseBannerAd ad = adViewsByNetwork.get(type);
            ad.setAdUnitId(placementId);
            ad.setTestDeviceId(testDeviceId);
            ad.setSize(size);
        }
        return this;
    }

    /**
     * Availability is posted to the UI thread. true starts the chain and false destroys and
     * removes every banner. Any Throwable from either path is logged and not rethrown.
     */
    protected synchronized void onLoadResult(final boolean hasAd) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adsListener != null) {
                    adsListener.onAdAvailable(hasAd);
                }
            }
        });
        try {
            if (hasAd) {
                showNextAd();
            } else {
                clearAds();
            }
        } catch (Throwable throwable) {
            Logger.logError(throwable);
        }
    }

    public void checkAdAvailable() {
        // A null observable from the provider means no check runs and no banner is started.
        final Observable<Boolean> eb = AdsManager.getInstance().getProvider().isAdsAllowed();
        if (eb != null) {
            final DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError(e);
                }

                @Override
                public void onNext(Boolean result) {
                    // A null result, or any configured main network, counts as allowed. For
                    // example, when the provider emits false while a main network is set,
                    // onLoadResult still gets true.
                    if (result == null || AdsManager.getInstance().getMainNetwork() != null) {
                        onLoadResult(true);
                    } else {
                        onLoadResult(result);
                    }
                }
            };
            // The check runs on the io scheduler and the result is delivered on the main thread,
            // so onLoadResult and showNextAd run on the UI thread.
            eb.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    protected void showNextAd() {
        final BannerConfig.BannerType currentAdId;

        // A main network from AdsManager overrides the queue entirely while retries remain.
        final BannerConfig.BannerType reRunAdId = AdsManager.getInstance().getMainNetwork();
        if (reRunAdId == null) {
            currentAdId = adQueue.poll();
        } else {
            Logger.log(reRunAdId + " testForceAttempts: " + forceAttemptsLeft);
            // Trace: 10 becomes 9 and loads, and so on until 1 becomes 0, which yields null and
            // stops the chain.
            forceAttemptsLeft--;
            if (forceAttemptsLeft > 0) {
                currentAdId = reRunAdId;
            } else {
                currentAdId = null;
            }
        }

        // A null id means the queue is empty or the retries are used up. The chain then stops
        // without any callback.
        if (currentAdId != null) {

            //cancel previous requests
            for (BaseBannerAd ad : adViewsByNetwork.values()) {
                // Every network is destroyed before the next load, so at most one network holds
                // live ad objects at a time.
                ad.destroy();
            }

            this.setPadding(0, topMargin, 0, bottomMargin);

            final BaseBannerAd adAd = adViewsByNetwork.get(currentAdId);
            // When the instance is missing or has no unit id, the chain skips ahead recursively.
            // The recursion is bounded by the queue length, or by forceAttemptsLeft when a main
            // network is set.
            if (adAd != null && !TextUtils.isEmpty(adAd.getAdUnitId())) {
                adAd.load(this);
            } else {
                showNextAd();
            }
        }
    }

    public BannerAds clearAds() {
        for (BaseBannerAd ad : adViewsByNetwork.values()) {
            ad.destroy();
        }
        // Destroying the networks does not detach their views, so removeAllViews clears the
        // layout.
        removeAllViews();
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases every network and empties the layout.
        clearAds();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;

        // State that is not a Bundle goes to super unchanged, and no check is started.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            bottomMargin = bundle.getInt("bottomMargin");
            topMargin = bundle.getInt("topMargin");

            superState = bundle.getParcelable("superState");

            // Saved ids are written only into instances that already exist, so setupAds must run
            // before restore for them to come back.
            for (BaseBannerAd ad : adViewsByNetwork.values()) {
                ad.restoreState(bundle);
                ad.setBottomMargin(bottomMargin);
                ad.setTopMargin(topMargin);
            }

            // Restoring restarts the availability check, which can start the chain again.
            checkAdAvailable();
        }
        super.onRestoreInstanceState(superState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The super state, the margins and every network's keys share one Bundle, so each network
        // must use its own key names.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());

        bundle.putInt("bottomMargin", bottomMargin);
        bundle.putInt("topMargin", topMargin);

        for (BaseBannerAd ad : adViewsByNetwork.values()) {
            ad.saveState(bundle);
        }
        return bundle;
    }
}
