/*
 * Shows either a Google AdMob banner or a rotating custom image banner, chosen from the Advertise
 * settings. On attach it subscribes to Advertise.getAdvertiseObservable(). When the settings
 * arrive, refreshAd decides whether ads are shown at all. It then either creates one AdView, or
 * starts an IntervalTimer whose BannerPicker shows a random localized banner on each tick. Showing
 * one kind of ad sets the other view to GONE. On detach the timer is cancelled, the AdView is
 * destroyed and removed, and the subscription is dropped.
 */
package com.lorsalin.notewidget.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.backendless.Advertise;
import com.lorsalin.notewidget.model.data.backendless.Banner;
import com.lorsalin.notewidget.network.NetworkChecker;
import com.lorsalin.notewidget.tools.ErrorLogger;
import com.lorsalin.notewidget.tools.rx.RxUtils;
import com.lorsalin.notewidget.tools.util.AnalyticsTracker;
import com.lorsalin.notewidget.tools.util.IntervalTimer;
import com.lorsalin.notewidget.tools.util.ImageLoader;
import com.lorsalin.notewidget.tools.util.CollectionUtils;
import com.lorsalin.notewidget.tools.util.LinkOpener;
import com.lorsalin.notewidget.tools.util.ScreenScale;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import rx.Observer;
import rx.Subscription;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AdsView extends RelativeLayout {

    private AdSize adSize = AdSize.BANNER;
    /**
     * Empty by default and passed to the AdView only when it is created, so a later change does
     * not reach a live AdView.
     */
    private String adUnitId = "";
    private String testDeviceId = "";

    private AdView adView;

    private Subscription loadSubscription;

    private IntervalTimer timer;

    private ImageView adImageView;

    /**
     * Settings from the last emission of the attach subscription. It is null until then, and
     * refreshAd does nothing while it is null.
     */
    private Advertise advertise;

    /**
     * Multiplies the banner width and height in showBanner to size the image view.
     */
    private float scale = new ScreenScale().getScale();

    /**
     * Applied as top and bottom padding of this layout, not as margins, and only when an ad is
     * about to be shown.
     */
    private int bottomMargin;
    private int topMargin;

    private BannerPicker bannerPicker = new BannerPicker();

    public AdsView(Context context) {
        this(context, null);
    }

    public AdsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateViews();
    }

    private void inflateViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ads, this, true);
        adImageView = (ImageView) view.findViewById(R.id.advertise_image_view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a new load. Errors are ignored, so the view shows no ad when loading
        // fails.
        loadSubscription = RxUtils.subscribe(Advertise.getAdvertiseObservable(), new Observer<Advertise>(){
            @Override
            public void onNext(Advertise advertise) {
                AdsView.this.advertise = advertise;
                refreshAd();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();

        ImageLoader.release();

        if (adView != null) {
            adView.destroy();
            // A destroyed AdView can't load again, so the next attach creates a new one.
            removeView(adView);
            adView = null;
        }

        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one timer drives the picker. The picker gets
     * the localized list, and the interval is frequency() seconds in milliseconds: 30 s gives
     * 30,000 ms. One day, 86,400,000 ms, is passed as the first timer argument.
     */
    private void startRotation() {
        if (adView != null) {
            adView.setVisibility(GONE);
        }

        stopRotation();

        if (advertise != null) {
            bannerPicker.setBanners(advertise.getLocalisedBanners());

            long interval = TimeUnit.SECONDS.toMillis(advertise.frequency());
            timer = new IntervalTimer(TimeUnit.DAYS.toMillis(1), interval);
            timer.setListener(bannerPicker);
            timer.start();
        }
    }

    private void stopRotation() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void refreshAd() {
        if (advertise != null) {
            // Ads are shown only when the payment state allows them, the settings enable them and
            // this view itself is VISIBLE.
            boolean adsEnabled = Payment.getInstance().shouldShowAds() && advertise.isEnabled();
            if (adsEnabled && getVisibility() == VISIBLE) {
                if (advertise.isAdMob()) {
                    // When offline, the AdMob path does nothing: padding and visibility stay as
                    // they were and no AdView is made until a later refreshAd call.
                    if (NetworkChecker.isConnected(false)) {
                        setPadding(0, topMargin, 0, bottomMargin);
                        loadAdMobBanner();
                    }
                }else {
                    setPadding(0, topMargin, 0, bottomMargin);
                    startRotation();
                }
            }else {
                // Otherwise the next tick of the rotation would show a banner again.
                stopRotation();
                if (adView != null) {
                    adView.setVisibility(GONE);
                }

                if (adImageView != null) {
                    adImageView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The AdView is created and requested once per attach. Later calls only stop the rotation and
     * hide the custom image.
     */
    private void loadAdMobBanner() {
        // The custom rotation is stopped first so a tick cannot bring the image back over the
        // AdView.
        stopRotation();

        if (adImageView != null) {
            adImageView.setVisibility(GONE);
        }

        if (adView == null) {
            adView = new AdView(getContext());
            // Starts hidden. The listener below shows it only in onAdLoaded, and hides it again
            // when the ad is closed, fails to load or sends the user out of the app.
            adView.setVisibility(GONE);
            adView.setAdSize(adSize);
            adView.setAdUnitId(adUnitId);

            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(testDeviceId)) {
                builder.addTestDevice(testDeviceId);
            }

            AdRequest req = builder.build();
            addView(adView);
            requestLayout();
            adView.loadAd(req);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adView.setVisibility(GONE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    adView.setVisibility(GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(VISIBLE);
                }
            });
        }
    }

    /**
     * Runs on every rotation tick; the AdView is hidden first because the custom banner replaces
     * it.
     */
    private void showBanner(final Banner banner) {
        if (adView != null) {
            adView.setVisibility(GONE);
        }

        if (banner != null) {
            ViewGroup.LayoutParams params =  adImageView.getLayoutParams();

            // banners without explicit dimensions fall back to the ad size
            int width = banner.width == 0 ? adSize.getWidth():banner.width;
            int height = banner.height == 0? adSize.getHeight():banner.height;

            // A banner with width 0 on AdSize.BANNER (320 x 50) with a scale of 2 gives an image
            // view of 640 x 100.
            params.width = (int) (width * scale);
            params.height = (int) (height * scale);

            adImageView.requestLayout();

            String bannerUrl = banner.image;
            ImageLoader.getInstance().displayImage(bannerUrl, adImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                // The image view becomes visible and clickable only once an image has loaded. A
                // failed load leaves the previous image and click target in place.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    adImageView.setVisibility(VISIBLE);
                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click reports the banner type to analytics before opening the
                            // banner's link.
                            AnalyticsTracker.trackEvent(AnalyticsTracker.EventType.ADVERTISE, banner.type);
                            LinkOpener.openLink(banner.link);
                        }
                    });
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    public AdsView setAdSize(AdSize adSize) {
        this.adSize = adSize;
        return this;
    }

    public AdsView setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdsView setTestDeviceId(String testDeviceId) {
        this.testDeviceId = testDeviceId;
        return this;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * Timer listener holding the current banner list, which is the same list object that Advertise
     * caches.
     */
    private class BannerPicker implements IntervalTimer.TickListener {
        private List<Banner> banners;

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }

        /**
         * Each tick picks a banner uniformly at random, so the same one may repeat. A null or
         * empty list stops the rotation, and any exception is logged and also stops it.
         */
        @Override
        public void onTick(long tickCount) {
            try {
                if (CollectionUtils.isEmpty(banners)) {
                    stopRotation();
                }else {
                    Random rand = new Random();
                    int n = rand.nextInt(banners.size());
                    Banner banner = banners.get(n);
                    showBanner(banner);
                }
            }catch (Throwable t) {
                ErrorLogger.log(t);
                stopRotation();
            }
        }
    }
}
