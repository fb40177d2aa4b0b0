/*
 * Shows an SDK banner in the caller's container. load builds the AdView once in a hidden state and
 * attaches an event listener. It then sets the block id and size and loads a request made by the
 * shared settings. Later calls do nothing while the view exists. Events reach the listener through
 * posts on the view, and any exception during setup is posted to notifyError on the container.
 * destroy detaches the listener, frees the view and clears the listener; saveState and
 * restoreState carry the unit id.
 */
package com.fenlavo.ads.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

import com.fenlavo.ads.AbstractAd;
import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;

public class YandexBannerAd
        extends BaseBannerAd {

    /**
     * Defaults to 320x50, so load works without setSize.
     */
    private AdSize adSize = AdSize.BANNER_320x50;
    private AdView adView;

    @Override
    public AbstractAd setSize(int size) {
        // Codes 0, 1 and 3 map to 320x50, 320x100 and 300x250; other codes keep the previous size.
        switch (size) {
            case 0:
                adSize = AdSize.BANNER_320x50;
                break;
            case 1:
                adSize = AdSize.BANNER_320x100;
                break;
            case 3:
                adSize = AdSize.BANNER_300x250;
                break;
        }
        return super.setSize(size);
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString("yandexAdId", adUnitId);
    }

    @Override
    public void load(final ViewGroup adContainer) {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        try {
            // Only the first call builds the view and sends a request. A later call while adView
            // exists requests nothing.
            if (adView == null) {
                adView = new AdView(adContainer.getContext());
                adView.setVisibility(View.GONE);
                adContainer.addView(adView, createLayoutParams());
                adContainer.requestLayout();

                adView.setAdEventListener(new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        // The callbacks check adView because destroy sets it to null.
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
                    public void onAdFailedToLoad(final AdRequestError error) {
                        if (adView != null) {
                            // A failure hides the view and posts onAdFailed and then onHide, with
                            // the SDK's code and description.
                            adView.setVisibility(View.GONE);
                            adView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        AdError2 bannerError = new AdError2(BannerConfig.BannerType.YANDEX, error.getCode(), error.getDescription());
                                        listener.onAdFailed(bannerError);
                                        listener.onHide();
                                    }
                                }
                            });
                        }
                    }

                    // Opening the ad is reported to the listener as a click.
                    @Override
                    public void onAdOpened() {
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
                    public void onAdLeftApplication() {
                    }

                    // Closing shows the view again and is reported as a collapse.
                    @Override
                    public void onAdClosed() {
                        if (adView != null) {
                            adView.setVisibility(View.VISIBLE);
                            adView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onAdCollapsed();
                                    }
                                }
                            });
                        }
                    }
                });

                // The block id and size are set before loadAd, which sends the request with them.
                final AdRequest request = AdsManager.getInstance().settings.createYandexRequest();
                adView.setBlockId(adUnitId);
                adView.setAdSize(adSize);
                adView.loadAd(request);
            }
        } catch (final Throwable error) {
            // Setup exceptions are posted to the container, so notifyError runs after load has
            // returned.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(BannerConfig.BannerType.YANDEX, error);
                }
            });
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        adUnitId = savedInstanceState.getString("yandexAdId");
    }

    @Override
    public void destroy() {
        if (adView != null) {
            // The listener is detached before the view is destroyed; the callbacks' null checks
            // cover any that still run.
            adView.setAdEventListener(null);

            adView.destroy();
            adView = null;

            listener = null;
        }
    }
}
