/*
 * Common base for interstitial network adapters. Unless a subclass overrides them, isLoaded is
 * false and requestAd does nothing.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;

import com.fenlavo.ads.AbstractAd;

abstract class InterstitialAdapter extends AbstractAd {

	abstract void load(Activity activity);

	abstract void show(Activity activity);

	abstract void destroy();

	public boolean isLoaded() {
		return false;
	}

	protected void requestAd() {
	}
}
