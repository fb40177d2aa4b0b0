package com.fenlavo.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig.BannerType;
import com.facebook.ads.StandInServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialManagerTest {

    private static final String CONFIG = "{\"interstitialQueue\":[\"FACEBOOK\"]}";

    private Activity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        System.setProperty("standin.ads.facebook.fill", "true");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("standin.ads.facebook.fill");
        AdsManager.getInstance().settings.forAge(-1);
    }

    private int showInterstitial() {
        int shown = StandInServer.shown;
        InterstitialManager manager = new InterstitialManager()
                .configureAdapter(BannerType.FACEBOOK, "facebook-unit", null)
                .setActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd();
        return StandInServer.shown - shown;
    }

    @Test
    public void adultWithConsentSeesInterstitial() throws Throwable {
        com.fenlavo.ads.banner.BannerAdsTest.provide(CONFIG, true);
        assertEquals(1, showInterstitial());
    }

    @Test
    public void declinedConsentShowsNoInterstitial() throws Throwable {
        com.fenlavo.ads.banner.BannerAdsTest.provide(CONFIG, false);
        assertEquals(0, showInterstitial());
    }

    @Test
    public void ageUnderThresholdShowsNoInterstitial() throws Throwable {
        com.fenlavo.ads.banner.BannerAdsTest.provide(CONFIG, true);
        AdsManager.getInstance().settings.forAge(16);
        assertEquals(0, showInterstitial());
    }
}
