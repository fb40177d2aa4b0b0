/*
 * Shows the app's own banners, taken from a config, as an image that changes on a timer. load asks
 * the AdsProvider for a BannerConfig and filters its banners on an io thread. Back on the main
 * thread it replaces any earlier ImageView with a fresh hidden one and starts a TickTimer that
 * ticks every config-frequency seconds within a one-day total. Each tick picks a random banner,
 * sizes the image by screen density and loads it with Glide; a finished load shows the image, sets
 * its click to open the banner link and reports onAdLoaded. setAdCheck must be called before load,
 * or load only reports an error.
 */
package com.fenlavo.ads.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.Banner;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.base.JsonEntityList;
import com.fenlavo.util.CollectionUtils;
import com.fenlavo.util.Logger;
import com.fenlavo.util.TickTimer;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FenlavoBannerAd
        extends BaseBannerAd {

    /**
     * Screen density, set at the end of a successful load; showBanner uses it to turn banner sizes
     * into pixels.
     */
    private float density;
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Seconds between ticks. The 30 default is replaced by the config frequency before the timer
     * is built.
     */
    private long refreshSeconds = 30;

    private ImageView imageView;
    private TickTimer refreshTimer;

    private AdsManager.AdsProvider adCheck;
    /**
     * The list each tick picks from. A successful load swaps in the new list, and loadAds emits a
     * new empty list in place of an empty result.
     */
    private JsonEntityList<Banner> ads = new JsonEntityList<>();

    public FenlavoBannerAd() {
        super();
        // The unit id is fixed here; load takes its banners from the config and never reads
        // adUnitId.
        setAdUnitId("custom_key");
    }

    private Single<JsonEntityList<Banner>> loadAds(final Context context, final BannerConfig config) {
        return Single.create(new SingleOnSubscribe<JsonEntityList<Banner>>() {
            @Override
            public void subscribe(SingleEmitter<JsonEntityList<Banner>> emitter) throws Exception {
                try {
                    // Skips the config work when the subscriber has already disposed, for example
                    // when destroy ran first.
                    if (!emitter.isDisposed()) {
                        final JsonEntityList<Banner> newAds = config.getFilteredBanners(context);
                        // An empty result becomes a fresh list, so onSuccess gets a list object;
                        // any exception from the config goes to onError instead.
                        emitter.onSuccess(CollectionUtils.isEmpty(newAds) ? new JsonEntityList<Banner>() : newAds);
                    }
                } catch (final Throwable e) {
                    emitter.onError(e);
                }
            }
        });
    }

    private TickTimer.TickListener timerListener = new TickTimer.TickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // An emptied list stops the timer and reports no ad, which ends rotation until the
                // next load.
                if (CollectionUtils.isEmpty(ads)) {
                    stopTimer();
                    reportError(AdError2.NO_AD_MESSAGE);
                } else {
                    Random random = new Random();
                    // nextInt(size) returns 0 to size-1. With 3 banners each tick picks index 0, 1
                    // or 2, and the same banner may come twice in a row.
                    int index = random.nextInt(ads.size());
                    final Banner ad = ads.get(index);
                    showBanner(ad);
                }
            } catch (Throwable e) {
                // Any failure while picking or showing is reported and then ends rotation.
                reportError(e.toString());
                stopTimer();
            }
        }
    };

    private void showBanner(final Banner ad) {
        if (ad != null) {
            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Banner sizes are scaled by density. A 320 by 50 banner at density 2.0 becomes 640 by
            // 100 pixels.
            layoutParams.width = (int) (ad.width * density);
            layoutParams.height = (int) (ad.height * density);
            imageView.requestLayout();
            String imageUrl = ad.imageUrl;
            Glide.with(imageView.getContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // imageView is re-read because destroy sets it to null, and this
                    // callback may arrive after teardown.
                    final ImageView view = imageView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Before the link opens, the banner's type is passed to the
                                // provider through setTestDeviceId.
                                if (adCheck != null) {
                                    adCheck.setTestDeviceId(ad.type);
                                }
                                openUrl(ad.linkUrl);
                            }
                        });

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdLoaded();
                                }
                            }
                        });
                    }
                    // Returning false lets Glide go on and set the drawable into the image view.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    reportError("onLoadFailed GlideException");
                    // Also returns false, so Glide's own failure handling still runs after the
                    // listener gets onAdFailed and onHide.
                    return false;
                }
            }).into(imageView);
        }
    }

    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the image view, and so this context, comes from the
                // application context and not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    intent.setData(Uri.parse(url));
                    imageView.getContext().startActivity(intent);
                } catch (Exception e) {
                    Logger.log(e);
                    intent.setData(Uri.parse(url));
                    imageView.getContext().startActivity(intent);
                }
            } catch (Throwable e) {
                // Failures, such as having no app to handle the link, are logged and not reported
                // to the listener.
                Logger.log(e);
            }
        }
    }

    private void reportError(final String message) {
        // Errors are reported only when a listener is set, and each one is followed by onHide.
        if (listener != null) {
            AdError2 bannerError = new AdError2(BannerConfig.BannerType.FENLAVO, AdError2.UNKNOWN_CODE, message);
            listener.onAdFailed(bannerError);
            listener.onHide();
        }
    }

    private void stopTimer() {
        // The field is read once into a local, so the null check and the cancel act on the same
        // timer.
        final TickTimer refreshTimer = this.refreshTimer;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    // BaseBannerAd

    @Override
    public void load(final ViewGroup adContainer) {
        // Without a provider or a config nothing is loaded, and the error goes to the listener.
        if (adCheck == null) {
            reportError("adCheck is null");
            return;
        }

        final BannerConfig config = adCheck.getAdConfig();
        if (config == null) {
            reportError("Ad is null");
            return;
        }

        // The application context is used for the new ImageView, for its resources and, through
        // the view, for the link intents.
        final Context context = adContainer.getContext().getApplicationContext();
        /**
         * create disposable to load ads from separate thread
         */
        disposable = loadAds(context, config)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<JsonEntityList<Banner>>() {
                    @Override
                    public void onSuccess(final JsonEntityList<Banner> newAds) {
                        // ads is replaced even when the new list is empty, so the next tick of a
                        // running timer stops it.
                        ads = newAds;
                        if (CollectionUtils.isEmpty(ads)) {
                            reportError(AdError2.NO_AD_MESSAGE);
                        } else {
                            refreshSeconds = config.getFrequency();

                            // The old timer is cancelled and the old image removed from its parent
                            // first, so a repeated load leaves one image and one timer.
                            stopTimer();
                            final ImageView oldView = FenlavoBannerAd.this.imageView;
                            if (oldView != null && oldView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) oldView.getParent()).removeView(oldView);
                            }
                            final ImageView imageView = new ImageView(context);
                            FenlavoBannerAd.this.imageView = imageView;
                            imageView.setAdjustViewBounds(true);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setVisibility(View.GONE);
                            adContainer.addView(imageView, createLayoutParams());

                            // A frequency of 30 gives a 30000 ms interval inside a total of one
                            // day.
                            final long timerInterval = TimeUnit.SECONDS.toMillis(refreshSeconds);
                            final TickTimer refreshTimer = new TickTimer(TimeUnit.DAYS.toMillis(1), timerInterval);
                            FenlavoBannerAd.this.refreshTimer = refreshTimer;
                            refreshTimer.setListener(timerListener);
                            refreshTimer.start();

                            density = context.getResources().getDisplayMetrics().density;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        reportError(error.toString());
                    }
                });
    }

    @Override
    public void destroy() {
        // Disposing keeps a pending config load from reaching onSuccess after teardown.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The image is hidden and the timer stopped before the field is dropped; a late Glide
        // callback then reads null and shows nothing.
        hideImage();
        stopTimer();

        imageView = null;
    }

    /**
     * Hides the current image without stopping the timer, so the next successful tick shows an
     * image again.
     */
    public void hideImage() {
        final ImageView imageView = this.imageView;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    void setAdCheck(AdsManager.AdsProvider adCheck) {
        this.adCheck = adCheck;
    }

}
