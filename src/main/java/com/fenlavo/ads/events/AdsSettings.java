/*
 * Holds age, consent, mode and frequency values and turns them into ad-network setup. AdMob and
 * Yandex requests are built from them. The AdMob and MoPub SDKs are initialised only when the
 * provider's BannerConfig enables them. apply() pushes consent to the Yandex SDK. Because AdMob
 * rating and tags are fixed at initAdMob time, forAge and setConsent must come before it; AdMob
 * requests, by contrast, re-read consent each time they are built. When MoPub finishes
 * initialising, an AdEvent is posted on EventBus.
 */
package com.fenlavo.ads.events;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.fenlavo.ads.AdsManager;
import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.ads.banner2.BannerConfig.BannerType;
import com.yandex.mobile.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class AdsSettings {

	/**
	 * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. It returns
	 * null once it reaches a context that is not a wrapper.
	 */
	public static Activity findActivity(View view) {
		Context context = view.getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	public static void runOnMainThread(Runnable runnable) {
		// Always posts, so the runnable runs later even when the call is already made on the main
		// thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Written only by setFrequency and read back through getMaxAge.
	 */
	private int maxAge = 10;
	/**
	 * -1 means the age is unset. In that case isAgeAllowed is true, the child and under-16 checks
	 * are false, no AdMob rating is set and Yandex gets no age.
	 */
	private int age = -1;

	/**
	 * Threshold for isAgeAllowed. For example, age 17 gives false, which makes InterstitialManager
	 * keep only AdMob.
	 */
	private int minAge = 18;
	private boolean gdprApplies = false;
	private boolean userConsented = true;
	private int mode;

	public int getMaxAge() {
		return maxAge;
	}

	/**
	 * A null or empty test id is skipped. The builder is returned unbuilt, so callers can add more
	 * before calling build.
	 */
	public AdRequest.Builder createAdRequestBuilder(String testDeviceId) {
		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		if (!TextUtils.isEmpty(testDeviceId)) {
			requestBuilder.addTestDevice(testDeviceId);
		}
		// If GDPR applies
		if (isNonPersonalized()) {
			// Initialize GDPR Ad request
			Bundle extras = new Bundle();
			// Added only when GDPR applies and the user has not consented. With the defaults
			// (gdprApplies false), it is never added.
			extras.putString("npa", "1");
			requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		return requestBuilder;
	}

	public AdsSettings setFrequency(int maxAge) {
		this.maxAge = maxAge;
		return this;
	}

	/**
	 * Does nothing unless the config exists, enables a MoPub banner, the key is non-empty and
	 * MOPUB is in the banner queue. Subscribers receive the completion event through
	 * EventBus.observe(AdEvent.class).
	 */
	public AdsSettings initMoPub(Context context, String moPubKey) {
		AdsManager am = AdsManager.getInstance();
		final BannerConfig config = am.getProvider().getAdConfig();
		// A null config becomes an empty list, so the contains check below is false.
		List<BannerType> banners = config == null ? new ArrayList<BannerType>()
				: config.getBannerQueue();
		boolean supported = banners != null && banners.contains(BannerType.MOPUB);
		if (config != null && config.hasMopubBanner()
				&& !TextUtils.isEmpty(moPubKey) && supported) {
			SdkConfiguration config1 = new SdkConfiguration.Builder(moPubKey).build();
			MoPub.initializeSdk(context, config1, new SdkInitializationListener() {
				@Override
				public void onInitializationFinished() {
					Log.e("initMoPub", "onInitializationFinished()");
					EventBus.getInstance().post(
							new AdEvent(BannerType.MOPUB, 1));
				}
			});
		}
		return this;
	}

	/**
	 * Only stores the values. Yandex sees them after apply(), and AdMob sees them on the next
	 * createAdRequestBuilder call.
	 */
	public AdsSettings setConsent(boolean applies, boolean consented) {
		gdprApplies = applies;
		userConsented = consented;
		return this;
	}

	public AdsSettings apply() {
		// Passes false only when GDPR applies and consent is refused. For example, applies=true
		// with consented=false gives false.
		MobileAds.setUserConsent(!isNonPersonalized());
		return this;
	}

	public AdsSettings forAge(int age) {
		this.age = age;
		return this;
	}

	/**
	 * Runs only when the config exists, enables AdMob and the app id is non-empty. It extends the
	 * current RequestConfiguration rather than replacing it.
	 */
	public AdsSettings initAdMob(Context context, String admobId) {
		AdsManager am = AdsManager.getInstance();
		final BannerConfig config = am.getProvider().getAdConfig();
		if (config != null && config.hasAdmob() && !TextUtils.isEmpty(admobId)) {

			// Configurate public AdMob tags
			RequestConfiguration.Builder builder = com.google.android.gms.ads.MobileAds
					.getRequestConfiguration().toBuilder();
			// Max Ad Rating
			String maxAdRating = null;
			// Ranges are half-open: 3–6 maps to G, 7–11 to PG and 12–17 to T. Ages under 3, 18 and
			// over, and -1 leave the rating untouched. For example, age 12 gives T.
			if (age >= 3 && age < 7) {
				maxAdRating = RequestConfiguration.MAX_AD_CONTENT_RATING_G;
			} else if (age >= 7 && age < 12) {
				maxAdRating = RequestConfiguration.MAX_AD_CONTENT_RATING_PG;
			} else if (age >= 12 && age < 18) {
				maxAdRating = RequestConfiguration.MAX_AD_CONTENT_RATING_T;
			}
			if (!TextUtils.isEmpty(maxAdRating)) {
				builder.setMaxAdContentRating(maxAdRating);
			}
			// Tag for under age of consent
			if (isUnderAgeOfConsent()) {
				// Only when GDPR applies and age is 0–15.
				builder.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
			}
			// Tag for child directed treatment
			if (isChildDirected()) {
				// Age 0–12, whether or not GDPR applies.
				builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
			}

			// The configuration is set before initialize, so it is already in place for the SDK's
			// start.
			com.google.android.gms.ads.MobileAds.setRequestConfiguration(builder.build());
			com.google.android.gms.ads.MobileAds.initialize(context, admobId);
		}
		return this;
	}

	public com.yandex.mobile.ads.AdRequest createYandexRequest() {
		com.yandex.mobile.ads.AdRequest.Builder request = com.yandex.mobile.ads.AdRequest.builder();
		if (age != -1) {
			// Any value other than -1, including 0, is sent as a decimal string.
			request.withAge(String.valueOf(age));
		}
		return request.build();
	}

	/**
	 * Uses the argument, not the stored age. It has the same bands as initAdMob, plus MA for 18
	 * and over. Anything else, such as -1 or 2, gives "-".
	 */
	public String getAgeLabel(int age) {
		String maxAgeRating;
		if (age >= 3 && age < 7) {
			maxAgeRating = "G";
		} else if (age >= 7 && age < 12) {
			maxAgeRating = "PG";
		} else if (age >= 12 && age < 18) {
			maxAgeRating = "T";
		} else if (age >= 18) {
			maxAgeRating = "MA";
		} else {
			maxAgeRating = "-";
		}
		return maxAgeRating;
	}

	/**
	 * Ages 0–12. The unset value -1 is excluded by the lower bound.
	 */
	public boolean isChildDirected() {
		return age >= 0 && age < 13;
	}

	/**
	 * An unset age counts as allowed.
	 */
	public boolean isAgeAllowed() {
		return age == -1 || age >= minAge;
	}

	public boolean isUnder16() {
		return age >= 0 && age < 16;
	}

	public boolean isUnderAgeOfConsent() {
		// Under Age Of Consent
		return isGdprApplies() && isUnder16();
	}

	public boolean isNonPersonalized() {
		// If GDPR applies
		return isGdprApplies() && !isUserConsented();
	}

	public boolean isGdprApplies() {
		return gdprApplies;
	}

	public boolean isUserConsented() {
		return userConsented;
	}

	public AdsSettings setMode(int mode) {
		this.mode = mode;
		return this;
	}

	/**
	 * For example, mode 3 gives true, while mode 1 or 4 gives false.
	 */
	public boolean isMediationEnabled() {
		// bit 2 turns on the networks other than AdMob
		return (mode & 2) != 0;
	}
}
