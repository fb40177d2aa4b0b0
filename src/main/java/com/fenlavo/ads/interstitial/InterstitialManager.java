/*
 * Chooses and drives one interstitial network at a time from an ordered queue. The queue is built
 * from the config's interstitial list and filtered by network flags and age. setActivity starts a
 * consent check; a positive result leads to loadAd on the queue head. Each adapter failure that
 * calls onNextAd removes the head and repeats the check, walking down the queue until it is empty.
 * showAd shows through the head's adapter. The displayed flag and showMode decide whether loading
 * and showing still happen.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.AdEventHandler;
import com.fenlavo.ads.AdEventListener2;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.banner2.BannerConfig.BannerType;
import com.fenlavo.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class InterstitialManager {

	private Activity activity;

	private AdEventListener2 eventListener;

	// Used only while AdsManager reports a backup network. Each loadAd decrements it, and when it
	// reaches 0 loading stops. From 10, the tenth call stops.
	private int forceAttempts = 10;

	private int timeoutSeconds = 8;
	private int retryDelay = 5;

	private int preferredIndex = -1;
	private int priority = 2;
	// Set by onAdShown and not reset in this class. Under showMode 1 it blocks all later loads and
	// shows on this instance.
	private boolean displayed = false;
	private int showMode = 2;

	// The head is the current network. Order follows getInterstitialQueue, and a type listed twice
	// appears twice.
	private final Queue<BannerType> networkQueue;

	// Holds only networks that passed the filters. Each type in networkQueue has an entry here,
	// put before the type is queued.
	private final Map<BannerType, InterstitialAdapter> adapters;

	public InterstitialManager() {
		networkQueue = new LinkedList<>();
		adapters = new HashMap<>();
		// Field initializers run before this body, so adapterListener is already set when
		// initAdapters hands it to each adapter. getAdConfig throws unless a real provider was
		// installed first.
		initAdapters();
	}

	// Forwards adapter events to eventListener. onAdShown also records a display, which showMode 1
	// checks.
	private final AdEventHandler adapterListener = new AdEventHandler() {
		@Override
		public void onAdLoaded() {
			if (eventListener != null) {
				eventListener.onAdLoaded();
			}
		}

		@Override
		public void onAdFailed(AdError2 error) {
			if (eventListener != null) {
				eventListener.onAdFailed(error);
			}
		}

		@Override
		public void onAdShown() {
			displayed = true;
			if (eventListener != null) {
				eventListener.onAdShown();
			}
		}

		@Override
		public void onAdClosed() {
			if (eventListener != null) {
				eventListener.onAdClosed();
			}
		}

		@Override
		public void onAdAvailable(boolean isAllowed) {
			if (eventListener != null) {
				eventListener.onAdAvailable(isAllowed);
			}
		}

		@Override
		public void onNextAd() {
			// Removes the failed head and runs the consent and load cycle again. For example,
			// [ADMOB, FACEBOOK] becomes [FACEBOOK] after an AdMob failure, and Facebook loads.
			// Once the queue is empty, loadAd finds no network and stops.
			networkQueue.poll();
			requestConsent();
		}
	};

	// AdMob needs only its config flag. Every other network also needs isAgeAllowed. Types missing
	// from the switch are skipped. A duplicate type replaces its adapter in the map but is queued
	// again.
	private void initAdapters() {
		boolean ageAllowed = AdsManager.getInstance().settings.isAgeAllowed();
		BannerConfig c = getAdsConfig();
		for (BannerType type : c.getInterstitialQueue()) {
			switch (type) {
				case ADMOB: {
					if (c.hasAdmob()) {
						AdMobInterstitial adapter = new AdMobInterstitial();
						adapter.setListener(adapterListener);
						adapters.put(type, adapter);
						networkQueue.add(type);
					}
					break;
				}
				case FACEBOOK: {
					if (c.hasFacebookAds() && ageAllowed) {
						FacebookInterstitial adapter = new FacebookInterstitial();
						adapter.setListener(adapterListener);
						adapters.put(type, adapter);
						networkQueue.add(type);
					}
					break;
				}
				case UNITY: {
					if (c.hasUnityAds() && ageAllowed) {
						UnityInterstitialAd adapter = new UnityInterstitialAd();
						adapter.setListener(adapterListener);
						adapters.put(type, adapter);
						networkQueue.add(type);
					}
					break;
				}
				case MOPUB: {
					if (c.hasMopubInterstitial() && ageAllowed) {
						MoPubInterstitialAd adapter = new MoPubInterstitialAd();
						adapter.setListener(adapterListener);
						adapters.put(type, adapter);
						networkQueue.add(type);
					}
					break;
				}
				case YANDEX: {
					if (c.hasYandexAds() && ageAllowed) {
						YandexInterstitialAd adapter = new YandexInterstitialAd();
						adapter.setListener(adapterListener);
						adapters.put(type, adapter);
						networkQueue.add(type);
					}
					break;
				}
			}
		}
	}

	private BannerConfig getAdsConfig() {
		return AdsManager.getInstance().getProvider().getAdConfig();
	}

	public InterstitialManager setShowMode(int mode) {
		showMode = mode;
		return this;
	}

	// Each call starts another consent check and load cycle.
	public InterstitialManager setActivity(Activity activity) {
		this.activity = activity;
		// Start logic
		requestConsent();
		return InterstitialManager.this;
	}

	/**
	 * Assigns the ad unit id and the test device id of the adapter for the given network.
	 *
	 * @param type       - type of banner.
	 * @param adUnitId   - ad unit id of banner
	 * @param testDevice - test device id
	 * @return - instance of this class
	 */
	public InterstitialManager configureAdapter(BannerType type, String adUnitId, String testDevice) {
		// Ignored when there is no adapter for the type or the unit id is empty. An adapter still
		// without a unit id when loadAd reaches it is dropped from the queue.
		if (adapters != null && !adapters.isEmpty() && adapters.containsKey(type)
				&& !TextUtils.isEmpty(adUnitId)) {
			InterstitialAdapter adapter = adapters.get(type);
			adapter.setAdUnitId(adUnitId);
			adapter.setTestDeviceId(testDevice);
		}
		return this;
	}

	protected void requestConsent() {
		Observable<Boolean> checker = AdsManager.getInstance().getProvider().isAdsAllowed();
		// A null observable means nothing is loaded and no event is sent.
		if (checker != null) {
			// The check runs on the io scheduler, and its result arrives on the main thread.
			checker
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DisposableObserver<Boolean>() {
						@Override
						public void onNext(Boolean hasConsent) {
							// With no backup network, the provider's answer decides. With a backup
							// network, loading goes ahead as if consent were given.
							if (hasConsent != null && AdsManager.getInstance().getBackupNetwork() == null) {
								onConsentResult(hasConsent);
							} else {
								onConsentResult(true);
							}
						}

						@Override
						public void onError(Throwable error) {
							// An error is only logged. No load happens and onAdAvailable is not
							// called.
							Logger.logError(error);
						}

						@Override
						public void onComplete() {
						}
					});
		}
	}

	protected synchronized void onConsentResult(boolean hasConsent) {
		// Show permission is required too. For example, under showMode 1 after a display this is
		// false, listeners get onAdAvailable(false) and nothing loads.
		boolean consented = hasConsent && isShowAllowed();
		if (eventListener != null) {
			eventListener.onAdAvailable(consented);
		}
		if (consented) {
			loadAd();
		}
	}

	protected void loadAd() {
		// A backup network, when present, overrides the queue head and is limited by
		// forceAttempts.
		BannerType network = AdsManager.getInstance().getBackupNetwork();
		if (network == null) {
			network = networkQueue.peek();
		} else {
			Logger.log(network + " testForceAttempts: " + forceAttempts);
			forceAttempts--;
			if (forceAttempts <= 0) {
				network = null;
			}
		}
		if (network != null) {
			// Every adapter is destroyed, including the target. Its load therefore builds a fresh
			// ad object.
			destroyAdapters();
			InterstitialAdapter adapter = adapters.get(network);
			if (adapter == null) {
				// Only the backup network can lack an adapter. This path reports a failure without
				// calling onNextAd, so the queue does not advance.
				adapterListener.onAdFailed(new AdError2(network, -1, "Interstitial is null"));
			} else {
				if (TextUtils.isEmpty(adapter.getAdUnitId())) {
					// An adapter with no unit id is skipped as if it had failed.
					adapterListener.onNextAd();
				} else {
					adapter.load(activity);
				}
			}
		}
	}

	// Does not check that an ad is loaded; each adapter's show requests one and reports
	// unavailability itself. No consent check runs here.
	public InterstitialManager showAd() {
		BannerType network = AdsManager.getInstance().getBackupNetwork();
		if (network == null) {
			network = networkQueue.peek();
		}
		boolean consented = isShowAllowed();
		if (network != null && consented) {
			InterstitialAdapter adapter = adapters.get(network);
			if (adapter == null) {
				adapterListener.onAdFailed(new AdError2(network, -1, "Interstitial is null"));
			} else {
				adapter.show(activity);
			}
		} else {
			if (eventListener != null) {
				eventListener.onAdAvailable(false);
			}
		}
		return InterstitialManager.this;
	}

	// Adapters stay in the map, so a later loadAd can load them again.
	public void destroyAdapters() {
		for (InterstitialAdapter a : adapters.values()) {
			a.destroy();
		}
	}

	public boolean isShowAllowed() {
		// Mode 2 shows every time, mode 1 only until the first display
		return showMode == 2
				|| (!displayed && showMode == 1);
	}

}
