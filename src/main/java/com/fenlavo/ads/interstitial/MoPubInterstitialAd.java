/*
 * Loads and shows a MoPub interstitial. load loads at once if the MoPub SDK is initialized.
 * Otherwise it waits on the EventBus, where a MOPUB action 1 starts the load and a MOPUB action 5,
 * posted by its own timer after the settings' max age in seconds, reports failure and onNextAd.
 * Both the timer and the subscription are tracked with addDisposable and released by disposeAll
 * when either outcome arrives, on a stream error, or in destroy. show displays a ready ad, or
 * otherwise starts a load and reports onAdAvailable(false). Dismissal reports onAdClosed, destroys
 * the interstitial and loads a new one in the same activity.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.events.AdEvent;
import com.fenlavo.ads.events.EventBus;

import java.util.concurrent.TimeUnit;

class MoPubInterstitialAd extends InterstitialAdapter {

    /**
     * This field is null until loadAd creates the object, and null again after destroy.
     */
    private MoPubInterstitial interstitial;

    private final MoPubInterstitial.InterstitialAdListener interstitialListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            if (listener != null) {
                // The error carries MoPub's integer code and the code's name.
                AdError2 error = new AdError2(BannerConfig.BannerType.MOPUB, errorCode.getIntCode(), errorCode.toString());
                listener.onAdFailed(error);
                listener.onNextAd();
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            if (listener != null) {
                listener.onAdClosed();
            }
            // The activity is read from the callback's argument before destroy clears the field,
            // so the replacement can be created in the same activity.
            Activity activity = interstitial.getActivity();
            destroy();
            loadAd(activity);
        }
    };

    /**
     * A new object is created only when none exists and an id is set; otherwise the existing one
     * loads again. With no id and no object, the listener gets a failure with UNKNOWN_CODE
     * followed by onNextAd.
     */
    private void loadAd(Activity activity) {
        if (interstitial == null && !TextUtils.isEmpty(adUnitId)) {
            interstitial = new MoPubInterstitial(activity, adUnitId);
            interstitial.setInterstitialAdListener(interstitialListener);
        }
        if (interstitial != null) {
            interstitial.load();
        } else if (listener != null) {
            AdError2 error = new AdError2(BannerConfig.BannerType.MOPUB, AdError2.UNKNOWN_CODE, AdError2.NOT_LOADED_MESSAGE);
            listener.onAdFailed(error);
            listener.onNextAd();
        }
    }

    @Override
    void load(final Activity activity) {
        if (MoPub.isSdkInitialized()) {
            loadAd(activity);
        } else {
            // The timer runs on the io scheduler and fires after getMaxAge seconds unless
            // disposeAll cancels it first.
            final io.reactivex.disposables.Disposable timeout = io.reactivex.Completable.timer(AdsManager.getInstance().settings.getMaxAge(), TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // This posts a MOPUB event with action 5 and an error. The subscriber
                            // below reports it instead of loading.
                            AdError2 error = new AdError2(BannerConfig.BannerType.MOPUB, AdError2.UNKNOWN_CODE, "very long delay, skip mopub banner");
                            EventBus.getInstance().post(new AdEvent(BannerConfig.BannerType.MOPUB, 5, error));

                        }
                    });

            final io.reactivex.disposables.Disposable eventSubscription = EventBus.getInstance().observe(AdEvent.class)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            AdEvent event = (AdEvent) o;
                            int action = event.getCode();
                            BannerConfig.BannerType network = event.getType();
                            // Only action 1 for MOPUB starts a load, and action 5 reports the
                            // timeout. Other events leave the wait running.
                            if (network != null && network == BannerConfig.BannerType.MOPUB) {
                                switch (action) {
                                    // the network finished its initialization
                                    case 1: {
                                        // disposeAll after the load cancels the timer, so a
                                        // timeout cannot follow a successful start.
                                        loadAd(activity);
                                        disposeAll();
                                    }
                                    break;
                                    // The filter checks only the type, so any MOPUB action 5 on
                                    // the shared bus ends this wait, including one posted by
                                    // another waiting instance.
                                    case 5: {
                                        if (listener != null) {
                                            listener.onAdFailed(event.getError());
                                            listener.onNextAd();
                                        }
                                        disposeAll();
                                    }
                                    break;
                                }
                            }
                        }
                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object throwable) throws Exception {
                            // A stream error just stops waiting; the listener is not told.
                            disposeAll();
                        }
                    });
            // Registering both lets disposeAll, from either branch or from destroy, release them
            // together.
            addDisposable(timeout);
            addDisposable(eventSubscription);
        }
    }

    @Override
    void show(Activity activity) {
        // isLoaded already covers the null check, so show reaches interstitial.show only for a
        // ready ad.
        if (isLoaded() && interstitial != null) {
            interstitial.show();
        } else {
            loadAd(activity);
            if (listener != null) {
                listener.onAdAvailable(false);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // isReady is reported by the SDK, so this stays false while a load is in progress.
        return interstitial != null && interstitial.isReady();
    }

    @Override
    void destroy() {
        // Pending waits are cancelled first, so a late init or timeout event cannot act on a
        // destroyed instance.
        disposeAll();
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }
}
