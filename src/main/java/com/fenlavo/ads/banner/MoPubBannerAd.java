/*
 * Shows an SDK banner in the caller's container, waiting first for SDK initialization when needed.
 * When the SDK is ready, load goes straight to loadBanner. Otherwise it starts a timeout timer and
 * listens on the app EventBus. The first MOPUB event with code 1 builds the banner, while code 5,
 * which the timeout itself posts, reports a failure; both cases dispose both subscriptions.
 * loadBanner creates the view once, sized by setSize, and passes its callbacks to the listener
 * through posts on the banner. destroy disposes pending waits and frees the view.
 */
package com.fenlavo.ads.banner;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import com.fenlavo.ads.AbstractAd;
import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.events.AdEvent;
import com.fenlavo.ads.events.EventBus;

import java.util.concurrent.TimeUnit;

public class MoPubBannerAd
        extends BaseBannerAd {

    /**
     * Pixel height of the chosen size. loadBanner sets it just before createLayoutParams reads it;
     * it is 0 until then.
     */
    private int bannerHeight;
    private MoPubView.MoPubAdSize mopubAdSize = MoPubView.MoPubAdSize.HEIGHT_50;
    private MoPubView mopubView;

    @Override
    public AbstractAd setSize(int size) {
        // Codes 0, 1 and 3 pick heights 50, 90 and 250; other codes keep the previous size.
        switch (size) {
            case 0:
                mopubAdSize = MoPubView.MoPubAdSize.HEIGHT_50;
                break;
            case 1:
                mopubAdSize = MoPubView.MoPubAdSize.HEIGHT_90;
                break;
            case 3:
                mopubAdSize = MoPubView.MoPubAdSize.HEIGHT_250;
                break;
        }
        return super.setSize(size);
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString("mopubAdId", adUnitId);
    }

    @Override
    public void load(final ViewGroup adContainer) {
        // A missing unit id returns at once, and the listener hears nothing.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (MoPub.isSdkInitialized()) {
            loadBanner(adContainer);
        } else {

            // Timeout: after getMaxAge() seconds on an io thread it posts a MOPUB event with code
            // 5 and an error. The subscriber below turns that event into onAdFailed and onHide.
            final io.reactivex.disposables.Disposable disposableDelay = io.reactivex.Completable.timer(AdsManager.getInstance().settings.getMaxAge(), TimeUnit.SECONDS,
                    io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            AdError2 bannerError = new AdError2(BannerConfig.BannerType.MOPUB, AdError2.UNKNOWN_CODE, "very long delay, skip mopub banner");
                            EventBus.getInstance().post(new AdEvent(BannerConfig.BannerType.MOPUB, 5, bannerError));
                        }
                    });

            // Events are delivered on the main thread, because loadBanner adds views to the
            // container.
            final io.reactivex.disposables.Disposable disposableEvent = EventBus.getInstance()
                    .observe(AdEvent.class)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<AdEvent>() {
                        @Override
                        public void accept(AdEvent event) throws Exception {
                            final int code = event.getCode();
                            final BannerConfig.BannerType type = event.getType();
                            if (type != null && type == BannerConfig.BannerType.MOPUB) {
                                switch (code) {
                                    case 1:
                                        // Code 1 builds the banner and then disposes both
                                        // subscriptions, so the timeout can no longer post its
                                        // failure.
                                        loadBanner(adContainer);
                                        disposeAll();
                                        break;
                                    case 5:
                                        // A code 5 event may come from the timeout above or from
                                        // any other poster of a MOPUB code 5 event; its error is
                                        // passed on unchanged.
                                        if (listener != null) {
                                            listener.onAdFailed(event.getError());
                                            listener.onHide();
                                        }
                                        disposeAll();
                                        break;
                                }
                            }
                            // disposeAll runs only after a MOPUB event with code 1 or 5, so other
                            // events do not end the wait.
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A stream error also ends the wait, and the listener is not told.
                            disposeAll();
                        }
                    });

            // Both subscriptions are registered with the base class, so disposeAll, here or in
            // destroy, cancels the timer and the event subscription together.
            addDisposable(disposableDelay);
            addDisposable(disposableEvent);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        adUnitId = savedInstanceState.getString("mopubAdId");
    }

    @Override
    public void destroy() {
        // Disposing first keeps a pending wait from calling loadBanner after teardown.
        disposeAll();

        // The listener is cleared only inside this branch, that is, only once a banner view has
        // been made.
        if (mopubView != null) {
            mopubView.setBannerAdListener(null);

            mopubView.destroy();
            mopubView = null;

            listener = null;
        }
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        // The width wraps the banner and the height is fixed to bannerHeight, with the view
        // centred horizontally.
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        bannerHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private void loadBanner(final ViewGroup adContainer) {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // The view is made only once. A later call while a view exists does nothing, so a second
        // ready event sends no new request.
        if (mopubView == null) {
            // For example, HEIGHT_50 at density 2.75 gives 137.5 pixels, which is stored as 137.
            final Context context = adContainer.getContext();
            // The height of the size that setSize chose, in pixels. The cast truncates the fraction.
            bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    mopubAdSize.toInt(), context.getResources().getDisplayMetrics());

            mopubView = new MoPubView(context);
            // The view stays hidden until onBannerLoaded, so a failed request never shows an empty
            // view.
            mopubView.setVisibility(View.GONE);
            mopubView.setAdUnitId(adUnitId);

            adContainer.addView(mopubView, createLayoutParams());
            adContainer.requestLayout();

            mopubView.loadAd(mopubAdSize);

            mopubView.setBannerAdListener(
                    new MoPubView.BannerAdListener() {

                        @Override
                        public void onBannerLoaded(final MoPubView banner) {
                            if (banner != null) {
                                banner.setVisibility(View.VISIBLE);
                                // The callbacks act on the banner argument and not on the
                                // mopubView field. Visibility changes at once, and the listener
                                // call is posted to the banner's queue.
                                banner.post(new Runnable() {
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
                        public void onBannerFailed(final MoPubView banner, final MoPubErrorCode errorCode) {
                            // A failure hides the view and then reports onAdFailed followed by
                            // onHide.
                            if (banner != null) {
                                banner.setVisibility(View.GONE);
                                banner.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            AdError2 bannerError = new AdError2(BannerConfig.BannerType.MOPUB, errorCode.getIntCode(), errorCode.toString());
                                            listener.onAdFailed(bannerError);
                                            listener.onHide();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onBannerClicked(MoPubView banner) {
                            if (banner != null) {
                                banner.post(new Runnable() {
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
                        public void onBannerExpanded(MoPubView banner) {
                            if (banner != null) {
                                // Expanded and collapsed both keep the view visible and map to
                                // onAdExpanded and onAdCollapsed.
                                banner.setVisibility(View.VISIBLE);
                                banner.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onAdExpanded();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onBannerCollapsed(MoPubView banner) {
                            if (banner != null) {
                                banner.setVisibility(View.VISIBLE);
                                banner.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onAdCollapsed();
                                        }
                                    }
                                });
                            }
                        }

                    }
            );
        }

    }

}
