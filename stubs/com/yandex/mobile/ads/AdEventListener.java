// Stand-in for the Yandex Mobile Ads SDK: the banner callbacks.
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}
