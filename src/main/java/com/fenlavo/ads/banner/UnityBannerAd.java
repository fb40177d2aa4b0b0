/*
 * Shows an SDK banner for one placement id, waiting for the placement to become ready when needed.
 * If the placement is ready, load calls loadBanner at once. Otherwise it starts a timeout that
 * posts an error event and listens on the EventBus. It loads on a matching code 3 event and fails
 * on any other event that carries an error. loadBanner installs a listener that keeps the view for
 * the matching placement and forwards show, click and hide. destroy disposes the wait, clears the
 * SDK listener and destroys the banners.
 */
package com.fenlavo.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.events.AdEvent;
import com.fenlavo.ads.events.AdsSettings;
import com.fenlavo.ads.events.EventBus;

import java.util.concurrent.TimeUnit;

public class UnityBannerAd
        extends BaseBannerAd {

    private View bannerView;

    /**
     * Delivers onAdFailed and then onHide through runOnMainThread, and only when a listener is
     * set.
     */
    private void postError(final AdError2 error) {
        AdsSettings.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(error);
                    listener.onHide();
                }
            }
        });
    }

    private void loadBanner(final ViewGroup adContainer) {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // The SDK loads the banner against an activity, which is found from the container.
        final Activity activity = AdsSettings.findActivity(adContainer);

        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(final String placementId, View view) {
                // Only the placement matching adUnitId, compared case-insensitively, is added to
                // the container and kept for hideBanner.
                if (!TextUtils.isEmpty(adUnitId) && adUnitId.equalsIgnoreCase(placementId)) {
                    bannerView = view;
                    adContainer.addView(view);
                }
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {

            }

            @Override
            public void onUnityBannerShow(String placementId) {
                // Show, click and hide go to the listener directly, without runOnMainThread, while
                // errors go through postError.
                if (null != listener) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onUnityBannerClick(String placementId) {
                if (null != listener) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onUnityBannerHide(String placementId) {
                if (null != listener) {
                    listener.onHide();
                }
            }

            @Override
            public void onUnityBannerError(String message) {
                // Every banner error uses the ordinal of SHOW_ERROR as its code, together with the
                // SDK's message.
                postError(new AdError2(BannerConfig.BannerType.UNITY, UnityAds.UnityAdsError.SHOW_ERROR.ordinal(), message));
            }
        });
        UnityBanners.loadBanner(activity, adUnitId);
    }

    @Override
    public void load(final ViewGroup adContainer) {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (UnityAds.isReady(adUnitId)) {
            loadBanner(adContainer);
        } else {
            // After getMaxAge() seconds this posts a UNITY event with code 5 and an error. The
            // subscriber treats it like any other event that carries an error.
            final io.reactivex.disposables.Disposable disposableDelay = io.reactivex.Completable.timer(AdsManager.getInstance().settings.getMaxAge(), TimeUnit.SECONDS,
                    io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            AdError2 bannerError = new AdError2(BannerConfig.BannerType.UNITY, AdError2.UNKNOWN_CODE, "very long delay, skip unity banner");
                            EventBus.getInstance().post(new AdEvent(BannerConfig.BannerType.UNITY, 5, bannerError));
                        }
                    });

            final io.reactivex.disposables.Disposable disposableEvent = EventBus.getInstance()
                    .observe(AdEvent.class)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<AdEvent>() {
                        @Override
                        public void accept(AdEvent event) throws Exception {
                            final int code = event.getCode();
                            final String unitId = event.getAdUnitId();
                            final AdError2 error = event.getError();
                            // A load happens only when the event's unit id equals adUnitId,
                            // ignoring case, and its code is 3; "PLACE" matches "place".
                            if (!TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(unitId) && unitId.equalsIgnoreCase(adUnitId) && code == 3) {
                                loadBanner(adContainer);
                                disposeAll();
                            } else if (error != null) {
                                // Any other event with an error fails this ad, including the
                                // timeout's event and one for another placement. The banner is
                                // hidden, onAdFailed and onHide are posted, and the wait ends.
                                hideBanner();
                                postError(error);
                                disposeAll();
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            disposeAll();
                        }
                    });

            addDisposable(disposableDelay);
            addDisposable(disposableEvent);
        }
    }

    @Override
    public void destroy() {
        disposeAll();

        bannerView = null;

        // The listener, which holds adContainer, is cleared before the banners are destroyed.
        UnityBanners.setBannerListener(null);
        UnityBanners.destroy();

        listener = null;
    }

    /**
     * Only hides the kept view; it stays in the container.
     */
    public void hideBanner() {
        if (null != bannerView) {
            bannerView.setVisibility(View.GONE);
        }
    }

}
