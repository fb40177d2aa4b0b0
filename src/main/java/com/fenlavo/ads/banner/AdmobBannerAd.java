/*
 * Loads an AdMob banner into a parent ViewGroup. The first load creates a hidden AdView, adds it
 * with centered wrap-content params, attaches a listener and requests an ad. Later loads reuse
 * that view and request again only when it is not already loading. Listener callbacks switch the
 * view's visibility and post each result to the shared listener, and a failure also reports
 * onNextAd so the container moves to another network. The chosen size is applied only when the
 * view is created. The ad unit id survives state save and restore under the "admobAdId" key.
 */
package com.fenlavo.ads.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fenlavo.ads.AbstractAd;
import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;

/**
 * AdMob banner. It adds one AdView to the parent on first load and reuses it until destroy
 * destroys it.
 */
class AdmobBannerAd extends BaseBannerAd {

    private AdView adView;
    /**
     * SMART_BANNER stays in effect when setSize is never called or gets a type it does not map.
     */
    private AdSize adSize = AdSize.SMART_BANNER;

    /**
     * A fresh request is built from the shared settings on every load, so a changed testDeviceId
     * takes effect on the next request.
     */
    private AdRequest buildRequest() {
        return AdsManager.getInstance().settings.createAdRequestBuilder(testDeviceId)
                .build();
    }

    @Override
    public AbstractAd setSize(int type) {
        // Only types 0, 1 and 3 change adSize. Another value, such as 2, keeps the previous size,
        // though super still stores it in adSizeType. Because load reads adSize only when it
        // creates the view, a call after the first load leaves the existing banner's size
        // unchanged.
        switch (type) {
            case 0: {
                adSize = AdSize.SMART_BANNER;
                break;
            }
            case 1: {
                adSize = AdSize.LARGE_BANNER;
                break;
            }
            case 3: {
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            }
        }
        return super.setSize(type);
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("admobAdId", adUnitId);
    }

    @Override
    public void load(final ViewGroup parent) {

        // With no ad unit id, load returns without any listener callback, so the caller gets
        // neither a load nor a failure.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (adView == null) {
            adView = new AdView(parent.getContext());
            // The view starts GONE so an empty slot takes no layout space until onAdLoaded makes
            // it visible.
            adView.setVisibility(View.GONE);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adUnitId);
            parent.addView(adView, createLayoutParams());

            parent.requestLayout();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // This guards against callbacks that arrive after destroy has nulled
                    // adView.
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                        // Listener calls are posted through the view, so they run on the UI thread
                        // after the current callback returns.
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
                public void onAdFailedToLoad(final int errorCode) {
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // The error carries the ADMOB type and the SDK's code. The
                                    // onNextAd that follows is what makes BannerAds try the next
                                    // network.
                                    AdError2 error = new AdError2(BannerConfig.BannerType.ADMOB, errorCode);
                                    listener.onAdFailed(error);
                                    listener.onNextAd();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdOpened() {
                    if (adView != null) {
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // Opening the ad is reported to the listener as a click.
                                    listener.onAdClicked();
                                }
                            }
                        });
                    }
                }


                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    if (adView != null) {
                        // After the opened ad closes, the banner is shown again.
                        adView.setVisibility(View.VISIBLE);
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdClosed();
                                }
                            }
                        });
                    }
                }
            });

            final AdRequest adRequest = buildRequest();
            adView.loadAd(adRequest);
        } else {
            // A load while a request is still in flight does nothing, so repeated calls do not
            // stack requests on the same view.
            if (!adView.isLoading()) {
                final AdRequest adRequest = buildRequest();
                parent.requestLayout();
                adView.loadAd(adRequest);
                adView.resume();
            }
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        adUnitId = bundle.getString("admobAdId");
    }

    @Override
    public void destroy() {
        if (adView != null) {
            // The listener is detached before the view is destroyed so late SDK callbacks do not
            // reach this object. Clearing adView makes the next load build a new view with the
            // current size and id.
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
            listener = null;
        }
    }
}
