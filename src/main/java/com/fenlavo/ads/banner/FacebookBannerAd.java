/*
 * Shows one SDK banner inside the caller's container and passes its outcome to the inherited
 * listener. setSize picks the SDK size, which load hands to the AdView only when it first creates
 * that view. Later load calls reuse the view and request again only when the SDK says the ad is
 * invalidated. destroy detaches the callback, frees the view and clears the listener, which is why
 * each callback checks adView. saveState and restoreState keep the unit id in a Bundle under one
 * key.
 */
package com.fenlavo.ads.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import com.fenlavo.ads.AbstractAd;
import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;

public class FacebookBannerAd
        extends BaseBannerAd {

    /**
     * Defaults to the 50-high banner, so load still works if setSize was never called.
     */
    private AdSize adSize = AdSize.BANNER_HEIGHT_50;
    private AdView adView;

    // AbstractAd

    @Override
    public AbstractAd setSize(int size) {
        // Codes 0, 1 and 3 map to heights 50, 90 and 250. Any other code, such as 2, keeps the
        // previous size but is still passed to the base class.
        switch (size) {
            case 0:
                adSize = AdSize.BANNER_HEIGHT_50;
                break;
            case 1:
                adSize = AdSize.BANNER_HEIGHT_90;
                break;
            case 3:
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
        }
        return super.setSize(size);
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString("facebookAdId", adUnitId);
    }

    @Override
    public void load(final ViewGroup adContainer) {
        // A view from an earlier load is hidden before any early return, so even an empty unit id
        // leaves the old banner hidden.
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (!TextUtils.isEmpty(testDeviceId)) {
            AdSettings.addTestDevice(testDeviceId);
        }

        // The child-directed flag is only ever set to true here and is never cleared.
        if (AdsManager.getInstance().settings.isChildDirected()) {
            AdSettings.setIsChildDirected(true);
        }

        // On the first call the view starts hidden and becomes visible only in onAdLoaded, so no
        // empty slot shows while the request runs.
        if (adView == null) {
            adView = new AdView(adContainer.getContext(), adUnitId, adSize);
            adView.setVisibility(View.GONE);
            adContainer.addView(adView, createLayoutParams());
            adContainer.requestLayout();

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // The callbacks check adView because destroy sets it to null.
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        // Posting delivers onAdFailed and then onHide from the view's message
                        // queue instead of from inside the SDK callback.
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    AdError2 bannerError = new AdError2(BannerConfig.BannerType.FACEBOOK, error.getErrorCode(), error.getErrorMessage());
                                    listener.onAdFailed(bannerError);
                                    listener.onHide();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdLoaded();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (adView != null) {
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            adView.loadAd();
        } else {
            // A reused view asks again only when its ad is invalidated; otherwise a repeated load
            // call leaves the current banner as it is.
            if (adView.isAdInvalidated()) {
                adContainer.requestLayout();
                adView.loadAd();
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        adUnitId = savedInstanceState.getString("facebookAdId");
    }

    @Override
    public void destroy() {
        if (adView != null) {
            // The callback is cleared before the view is destroyed and the field set to null; the
            // callbacks' null checks cover any that still run.
            adView.setAdListener(null);

            adView.destroy();
            adView = null;

            listener = null;
        }
    }

}
