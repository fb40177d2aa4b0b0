/*
 * Adapter over the Google interstitial SDK. load builds one ad object, wires its callbacks to the
 * adapter listener and requests an ad. Each close triggers a preload of the next ad. show displays
 * a loaded ad, or else requests one and reports it as unavailable. Load failures report onAdFailed
 * and then onNextAd, so the manager moves to the next network.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig.BannerType;

@SuppressWarnings("ALL")
class AdMobInterstitial extends InterstitialAdapter {

	private InterstitialAd interstitialAd;

	@Override
	void load(Activity activity) {
		try {
			// No-op when an ad object already exists, the unit id is empty or the activity is
			// null; nothing is reported in those cases. The ad is built on the application
			// context.
			if (interstitialAd == null && !TextUtils.isEmpty(adUnitId) && activity != null) {
				interstitialAd = new InterstitialAd(activity.getApplicationContext());
				interstitialAd.setAdUnitId(adUnitId);
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClicked() {
						if (listener != null) {
							listener.onAdClicked();
						}
					}

					@Override
					public void onAdClosed() {
						if (listener != null) {
							listener.onAdClosed();
						}
						// Preloads the next ad so a later show can succeed.
						requestAd();
					}

					@Override
					public void onAdFailedToLoad(int i) {
						if (listener != null) {
							BannerType type = BannerType.ADMOB;
							// Carries the SDK's numeric error code only; the message stays null.
							AdError2 err = new AdError2(type, i);
							listener.onAdFailed(err);
							listener.onNextAd();
						}
					}

					@Override
					public void onAdImpression() {
						super.onAdImpression();
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
					}

					@Override
					public void onAdLoaded() {
						if (listener != null) {
							listener.onAdLoaded();
						}
					}

					@Override
					public void onAdOpened() {
						if (listener != null) {
							// The SDK's open event is reported as shown, which lets the manager
							// record a display.
							listener.onAdShown();
						}
					}
				});
				requestAd();
			}
		} catch (Throwable error) {
			notifyError(BannerType.ADMOB, error);
		}
	}

	@Override
	void show(Activity activity) {
		try {
			if (isLoaded()) {
				interstitialAd.show();
			} else {
				// Not loaded yet: a request starts, and the caller is told there is nothing to
				// show now.
				requestAd();
				if (listener != null) {
					listener.onAdAvailable(false);
				}
			}
		} catch (Throwable error) {
			notifyError(BannerType.ADMOB, error);
		}
	}

	@Override
	protected void requestAd() {
		// Skipped before load, after destroy, and while a request is in flight or an ad is ready,
		// so requests are never stacked.
		if (interstitialAd != null && !interstitialAd.isLoading()
		    && !interstitialAd.isLoaded()) {
			AdsManager am = AdsManager.getInstance();
			// Built fresh from the shared settings each time, so consent changes affect later
			// requests.
			AdRequest adRequest = am.settings.createAdRequestBuilder(testDeviceId).build();
			interstitialAd.loadAd(adRequest);
		}
	}

	@Override
	public boolean isLoaded() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	@Override
	void destroy() {
		// Drops the reference only, so the next load builds a new ad object.
		interstitialAd = null;
	}
}
