/*
 * Adds an onNextAd hook, empty here, that adapters call after a failure.
 */
package com.fenlavo.ads;

public class AdEventHandler extends AdEventListener2 {

	public void onNextAd() {

	}
}
