// Stand-in for the Unity Ads SDK: a banner is answered on the main thread, shown when the
// placement is ready (see UnityAds), else an error.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.ads.UnityAds;

public final class UnityBanners {

    private static IUnityBannerListener bannerListener;

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUnityBannerListener listener = bannerListener;
                if (listener == null) {
                    return;
                }
                if (activity != null && UnityAds.isReady(placementId)) {
                    listener.onUnityBannerLoaded(placementId, new View(activity));
                    listener.onUnityBannerShow(placementId);
                } else {
                    listener.onUnityBannerError("No fill for placement " + placementId);
                }
            }
        });
    }

    public static void destroy() {
    }
}
