/*
 * Tracks a Unity Ads interstitial through EventBus events rather than SDK callbacks. load starts a
 * timer for the settings' max age that posts a UNITY action-5 event carrying an error, and
 * subscribes to AdEvents on the main thread. An event whose ad unit id does not match this
 * instance is ignored unless it carries an error, which ends the wait and reports onAdFailed and
 * onNextAd. For a matching event, action 2 means loaded and cancels the timer, 3 means shown and 4
 * means closed. show and isLoaded query UnityAds directly by ad unit id, and destroy only disposes
 * the subscriptions.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.events.AdEvent;
import com.fenlavo.ads.events.EventBus;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.TimeUnit;

class UnityInterstitialAd extends InterstitialAdapter {

    @Override
    void load(Activity activity) {
        // With no ad unit id, neither the timer nor the subscription is created and the listener
        // hears nothing.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        final io.reactivex.disposables.Disposable timeout = io.reactivex.Completable.timer(AdsManager.getInstance().settings.getMaxAge(), TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        AdError2 error = new AdError2(BannerConfig.BannerType.UNITY, AdError2.UNKNOWN_CODE, "very long delay, skip unity Interstitial");
                        EventBus.getInstance().post(new AdEvent(BannerConfig.BannerType.UNITY, 5, error));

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
                        String placementId = event.getAdUnitId();
                        AdError2 error = event.getError();
                        // There is no network-type check here. Any event with another or empty id
                        // that carries an error, from any network, ends this wait and reports
                        // failure.
                        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(placementId) || !placementId.equalsIgnoreCase(adUnitId)) {
                            if (error != null) {
                                disposeAll();
                                if (listener != null) {
                                    listener.onAdFailed(error);
                                    listener.onNextAd();
                                }
                            }
                            return;
                        }
                        // Matching events with any other action, including a matching 5, are
                        // ignored.
                        switch (action) {
                            case 4: {
                                if (listener != null) {
                                    listener.onAdClosed();
                                }
                            }
                            break;
                            case 2: {
                                // Only the timer is cancelled; the subscription stays so later
                                // shown and closed events still arrive until destroy.
                                timeout.dispose();
                                if (listener != null) {
                                    listener.onAdLoaded();
                                }
                            }
                            break;
                            case 3: {
                                if (listener != null) {
                                    listener.onAdShown();
                                }
                            }
                            break;
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        disposeAll();
                    }
                });
        addDisposable(timeout);
        addDisposable(eventSubscription);
    }

    @Override
    void show(Activity activity) {
        // When the id is empty or the activity is null, nothing is shown and no callback is made.
        if (!TextUtils.isEmpty(adUnitId) && activity != null) {
            UnityAds.show(activity, adUnitId);
        }
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK for this placement, not from the events seen here.
        return UnityAds.isReady(adUnitId);
    }

    @Override
    void destroy() {
        // There is no SDK object to release; stopping the subscriptions only stops event handling
        // for this instance.
        disposeAll();
    }
}
