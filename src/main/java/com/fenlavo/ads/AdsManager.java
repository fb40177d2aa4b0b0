/*
 * Lazily created, process-wide holder for the shared AdsSettings and a replaceable AdsProvider
 * that supplies the consent check, the ads-allowed check and the BannerConfig. The built-in
 * provider allows ads but throws from getAdConfig. A real provider must therefore be installed
 * through setAdsProvider before anything reads the config, such as the InterstitialManager
 * constructor or the SDK init methods in AdsSettings.
 */
package com.fenlavo.ads;

import io.reactivex.Observable;

import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.banner2.BannerConfig.BannerType;
import com.fenlavo.ads.events.AdsSettings;

public class AdsManager {

	public interface AdsProvider {

		Observable<Boolean> isConsentGiven();

		void setTestDeviceId(String id);

		Observable<Boolean> isAdsAllowed();

		BannerConfig getAdConfig();
	}

	private static volatile AdsManager instance;

	private BannerType mainNetwork;

	private BannerType backupNetwork;

	public static AdsManager getInstance() {
		// Double-checked locking. The volatile field publishes the fully built instance, and the
		// second read inside the lock stops two threads from each creating one.
		AdsManager econf = instance;
		if (econf == null) {
			synchronized (AdsManager.class) {
				econf = instance;
				if (econf == null) {
					instance = econf = new AdsManager();
				}
			}
		}
		return econf;
	}

	private AdsProvider provider = new AdsProvider() {

		@Override
		public Observable<Boolean> isConsentGiven() {
			return Observable.just(true);
		}

		@Override
		public void setTestDeviceId(String id) {
		}

		@Override
		public Observable<Boolean> isAdsAllowed() {
			return Observable.just(true);
		}

		@Override
		public BannerConfig getAdConfig() {
			throw new RuntimeException("You should to define your own Ad object");
		}
	};

	public final AdsSettings settings;

	private AdsManager() {
		settings = new AdsSettings();
	}

	/**
	 * A null provider is ignored, so the current one stays.
	 */
	public AdsManager setAdsProvider(AdsProvider provider) {
		if (provider != null) {
			this.provider = provider;
		}
		return this;
	}

	public BannerType getMainNetwork() {
		return mainNetwork;
	}

	public BannerType getBackupNetwork() {
		return backupNetwork;
	}

	public AdsProvider getProvider() {
		return provider;
	}

}
