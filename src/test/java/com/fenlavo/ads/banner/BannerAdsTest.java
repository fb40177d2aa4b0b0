package com.fenlavo.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.events.AdEvent;
import com.fenlavo.ads.events.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdsTest {

    private BannerAds banner;

    private static void provide(final String json, final boolean adsAllowed) throws Throwable {
        final BannerConfig config = new BannerConfig();
        config.fromJson(new JSONObject(json));
        AdsManager.getInstance().setAdsProvider(new AdsManager.AdsProvider() {
            public Observable<Boolean> isConsentGiven() {
                return Observable.just(true);
            }

            public void setTestDeviceId(String id) {
            }

            public Observable<Boolean> isAdsAllowed() {
                return Observable.just(adsAllowed);
            }

            public BannerConfig getAdConfig() {
                return config;
            }
        });
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        System.setProperty("standin.ads.admob.fill", "false");
        System.setProperty("standin.ads.facebook.fill", "true");
        AdsManager.getInstance().settings.setMode(3);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new BannerAds(activity);
        activity.setContentView(banner);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("standin.ads.admob.fill");
        System.clearProperty("standin.ads.facebook.fill");
        System.clearProperty("standin.ads.unity.fill");
    }

    private void show() {
        banner.setupAds()
                .setAdParams(BannerConfig.BannerType.ADMOB, "admob-unit", null, 0)
                .setAdParams(BannerConfig.BannerType.FACEBOOK, "facebook-unit", null, 0)
                .setAdParams(BannerConfig.BannerType.YANDEX, "yandex-unit", null, 0)
                .checkAdAvailable();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failingFirstProviderFallsBackToSecond() throws Throwable {
        provide("{\"bannerQueue\":[\"ADMOB\",\"FACEBOOK\"]}", true);
        show();
        assertEquals(2, banner.getChildCount());
        assertEquals(View.GONE, ((com.google.android.gms.ads.AdView) banner.getChildAt(0)).getVisibility());
        assertEquals(View.VISIBLE, ((com.facebook.ads.AdView) banner.getChildAt(1)).getVisibility());
    }

    @Test
    public void noFillThatHidesMovesOnToTheNextNetwork() throws Throwable {
        provide("{\"bannerQueue\":[\"YANDEX\",\"FACEBOOK\"]}", true);
        show();
        assertEquals(2, banner.getChildCount());
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, ((com.facebook.ads.AdView) banner.getChildAt(1)).getVisibility());
    }

    @Test
    public void unityBannerIsShownInTheContainer() throws Throwable {
        System.setProperty("standin.ads.unity.fill", "true");
        provide("{\"bannerQueue\":[\"UNITY\"]}", true);
        banner.setupAds().setAdParams(BannerConfig.BannerType.UNITY, "unity-unit", null, 0).checkAdAvailable();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void moPubThatNeverStartsGivesWayToTheNextNetwork() throws Throwable {
        final TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        provide("{\"bannerQueue\":[\"MOPUB\",\"FACEBOOK\"]}", true);
        banner.setupAds()
                .setAdParams(BannerConfig.BannerType.MOPUB, "mopub-unit", null, 0)
                .setAdParams(BannerConfig.BannerType.FACEBOOK, "facebook-unit", null, 0)
                .checkAdAvailable();
        io.triggerActions();
        // another network's event arrives while MoPub is still starting
        EventBus.getInstance().post(new AdEvent(BannerConfig.BannerType.UNITY, 2));
        io.advanceTimeBy(AdsManager.getInstance().settings.getMaxAge(), TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, ((com.facebook.ads.AdView) banner.getChildAt(0)).getVisibility());
    }

    @Test
    public void moPubBannerOfSize90dpGetsAContainerOf90dp() throws Throwable {
        final TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        provide("{\"bannerQueue\":[\"MOPUB\"]}", true);
        banner.setupAds().setAdParams(BannerConfig.BannerType.MOPUB, "mopub-unit", null, 1).checkAdAvailable();
        io.triggerActions();
        // the MoPub SDK reports that it has started, as AdsSettings.initMoPub's listener does
        EventBus.getInstance().post(new AdEvent(BannerConfig.BannerType.MOPUB, 1));
        assertEquals(1, banner.getChildCount());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                banner.getResources().getDisplayMetrics());
        assertEquals(height, ((com.mopub.mobileads.MoPubView) banner.getChildAt(0)).getLayoutParams().height);
    }

    @Test
    public void paidPlanShowsNoBanner() throws Throwable {
        provide("{\"bannerQueue\":[\"ADMOB\",\"FACEBOOK\"]}", false);
        int requests = com.facebook.ads.StandInServer.requests;
        show();
        assertEquals(0, banner.getChildCount());
        assertEquals(requests, com.facebook.ads.StandInServer.requests);
    }
}
