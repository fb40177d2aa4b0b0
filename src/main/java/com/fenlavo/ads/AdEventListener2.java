package com.fenlavo.ads;

/**
 * Receives the events of one ad network adapter; every event does nothing unless overridden.
 */
public class AdEventListener2 {

	public void onAdLoaded() {
	}

	public void onAdFailed(AdError2 error) {
	}

	public void onAdAvailable(boolean available) {
	}

	public void onAdShown() {
	}

	public void onAdClicked() {
	}

	public void onAdClosed() {
	}

	public void onAdExpanded() {
	}

	public void onAdCollapsed() {
	}

	public void onHide() {
	}
}
