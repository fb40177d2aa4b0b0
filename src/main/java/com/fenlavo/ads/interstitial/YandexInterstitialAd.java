/*
 * Wraps one Yandex InterstitialAd, created lazily in load with the application context and the ad
 * unit id as block id. Its listener forwards loaded, shown and failure events, plus onNextAd on
 * failure, to the shared listener. On close or dismissal it reports onAdClosed and requests
 * another ad, so the same object serves successive ads. show displays a loaded ad, or requests one
 * and reports onAdAvailable(false). Throwables from load and show go to notifyError with the
 * YANDEX type instead of propagating.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

/**
 * Yandex interstitial. It keeps one InterstitialAd; requestAd asks it for a new ad.
 */
public class YandexInterstitialAd extends InterstitialAdapter {

    private InterstitialAd interstitialAd;

    @Override
    void load(Activity activity) {
        try {
            // Once the object exists, later load calls do nothing, so reloading goes through
            // requestAd.
            if (interstitialAd == null && !TextUtils.isEmpty(adUnitId) && activity != null) {
                interstitialAd = new InterstitialAd(activity.getApplicationContext());
                interstitialAd.setBlockId(adUnitId);
                interstitialAd.setInterstitialEventListener(new InterstitialEventListener() {
                    @Override
                    public void onAdClosed() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        // Requesting right after a close preloads the next ad so a later show can
                        // succeed.
                        requestAd();
                    }

                    @Override
                    public void onInterstitialLoaded() {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onInterstitialShown() {
                        if (listener != null) {
                            listener.onAdShown();
                        }
                    }

                    @Override
                    public void onInterstitialFailedToLoad(AdRequestError error) {
                        if (listener != null) {
                            // The failure is mapped to an AdError2 using Yandex's code and
                            // description.
                            AdError2 adError = new AdError2(BannerConfig.BannerType.YANDEX, error.getCode(), error.getDescription());
                            listener.onAdFailed(adError);
                            listener.onNextAd();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onInterstitialDismissed() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        requestAd();
                    }
                });
                requestAd();
            }
        } catch (Throwable throwable) {
            notifyError(BannerConfig.BannerType.YANDEX, throwable);
        }
    }

    @Override
    void show(Activity activity) {
        try {
            if (isLoaded()) {
                interstitialAd.show();
            } else {
                requestAd();
                if (listener != null) {
                    listener.onAdAvailable(false);
                }
            }
        } catch (Throwable throwable) {
            notifyError(BannerConfig.BannerType.YANDEX, throwable);
        }
    }

    // requests a new ad unless one is already loaded
    @Override
    protected void requestAd() {
        // Nothing is requested before load or after destroy, and nothing is requested while an ad
        // is already loaded, so no duplicate request is made.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            AdRequest adRequest = AdsManager.getInstance().settings.createYandexRequest();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    void destroy() {
        if (interstitialAd != null) {
            // The listener is detached before destroy so late SDK events do not reach the shared
            // listener. Clearing the field lets the next load build a new object.
            interstitialAd.setInterstitialEventListener(null);
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

}
