/*
 * Adapter over the Facebook Audience Network interstitial SDK. load sets the SDK-wide test device
 * and child flag, creates the ad with a single shared listener and requests it. A dismissal
 * triggers a preload. SDK onError reports onAdFailed and then onNextAd. Exceptions thrown by show
 * or loadAd report onAdFailed only, so the manager stays on this network.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig.BannerType;

@SuppressWarnings("ALL")
class FacebookInterstitial extends InterstitialAdapter {

	private InterstitialAd interstitialAd;

	/**
	 * One listener instance is reused by every ad object this adapter creates.
	 */
	private final InterstitialAdListener adListener = new InterstitialAdListener() {
		@Override
		public void onError(Ad ad, AdError adError) {
			if (listener != null) {
				AdError2 err = new AdError2(BannerType.FACEBOOK,
						adError.getErrorCode(), adError.getErrorMessage());
				listener.onAdFailed(err);
				listener.onNextAd();
			}
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}

		@Override
		public void onAdLoaded(Ad ad) {
			if (listener != null) {
				listener.onAdLoaded();
			}
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			if (listener != null) {
				listener.onAdClosed();
			}
			// Preloads the next ad after a dismissal.
			requestAd();
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			if (listener != null) {
				listener.onAdShown();
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			if (listener != null) {
				listener.onAdClicked();
			}
		}
	};

	@Override
	void load(Activity activity) {
		// No-op when an ad object already exists, the unit id is empty or the activity is null.
		if (interstitialAd == null && !TextUtils.isEmpty(adUnitId) && activity != null) {
			// Testing
			if (!TextUtils.isEmpty(testDeviceId)) {
				// AdSettings is SDK-wide, so this affects every Facebook ad in the process.
				AdSettings.addTestDevice(testDeviceId);
			}
			if (AdsManager.getInstance().settings.isChildDirected()) {
				// Only ever sets true. An older true value is not cleared here when the age later
				// changes.
				AdSettings.setIsChildDirected(true);
			}

			interstitialAd = new InterstitialAd(activity.getApplicationContext(), adUnitId);
			interstitialAd.setAdListener(adListener);
			requestAd();
		}
	}

	@Override
	void show(Activity activity) {
		if (isLoaded()) {
			try {
				interstitialAd.show();
			} catch (Throwable error) {
				// Without a listener, the failure only goes to the stack trace.
				if (listener != null) {
					AdError2 err = new AdError2(BannerType.FACEBOOK,
							AdError2.UNKNOWN_CODE, error.toString());
					listener.onAdFailed(err);
				} else {
					error.printStackTrace();
				}
			}
		} else {
			requestAd();
			if (listener != null) {
				listener.onAdAvailable(false);
			}
		}
	}

	@Override
	protected void requestAd() {
		// Calls loadAd whenever an ad object exists, without checking its load state.
		if (interstitialAd != null) {
			try {
				interstitialAd.loadAd();
			} catch (Throwable error) {
				if (listener != null) {
					AdError2 err = new AdError2(BannerType.FACEBOOK,
							AdError2.UNKNOWN_CODE, error.toString());
					listener.onAdFailed(err);
				} else {
					error.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean isLoaded() {
		return interstitialAd != null && interstitialAd.isAdLoaded();
	}

	@Override
	void destroy() {
		if (interstitialAd != null) {
			// The listener is detached first, so the destroyed ad sends no more events to the
			// manager.
			interstitialAd.setAdListener(null);
			interstitialAd.destroy();
		}
		interstitialAd = null;
	}

}
