/*
 * Applies the ad unit ids held in NData to an interstitial manager and to a banner, each for the
 * same four networks. Only AdMob and Facebook get a shared id; MoPub and Yandex get null.
 */
package com.lorsalin.notewidget.tools;

import android.app.Activity;

import com.lorsalin.notewidget.model.data.NData;
import com.fenlavo.ads.banner.BannerAds;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.interstitial.InterstitialManager;

public class AdsHelper {

    public static void setupInterstitialAds(InterstitialManager interstitial, Activity activity) {
        // Each call returns the manager, so the chain configures it in place. setActivity comes
        // last, after every adapter has its ids.
        interstitial
                .setShowMode(1)
                .configureAdapter(BannerConfig.BannerType.ADMOB, NData.getInstance().admobInterstitialId, NData.getInstance().admobSharedId)
                .configureAdapter(BannerConfig.BannerType.FACEBOOK, NData.getInstance().facebookInterstitialId, NData.getInstance().facebookSharedId)
                .configureAdapter(BannerConfig.BannerType.MOPUB, NData.getInstance().mopubInterstitialId, null)
                .configureAdapter(BannerConfig.BannerType.YANDEX, NData.getInstance().yandexInterstitialId, null)
                .setActivity(activity);
    }

    /**
     * setupAds runs before any parameters are set. checkAdAvailable runs only after all four
     * networks have their ids, so the check sees the full configuration. The 0 passed to each
     * setAdParams call is used unchanged for every network.
     */
    public static void setupBannerAds(BannerAds banner) {
        banner.setupAds();
        banner.setAdParams(BannerConfig.BannerType.ADMOB, NData.getInstance().admobBannerId, NData.getInstance().admobSharedId, 0);
        banner.setAdParams(BannerConfig.BannerType.FACEBOOK, NData.getInstance().facebookBannerId, NData.getInstance().facebookSharedId, 0);
        banner.setAdParams(BannerConfig.BannerType.MOPUB, NData.getInstance().mopubBannerId, null, 0);
        banner.setAdParams(BannerConfig.BannerType.YANDEX, NData.getInstance().yandexBannerId, null, 0);
        banner.checkAdAvailable();
    }
}
