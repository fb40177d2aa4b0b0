/*
 * Base state for ad adapters: a unit id, a test device id and an event listener, all set through
 * chained setters, plus a shared CompositeDisposable. Subclasses report caught failures through
 * notifyError, which also asks the listener to move on to the next network.
 */
package com.fenlavo.ads;

import com.fenlavo.ads.banner2.BannerConfig.BannerType;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class AbstractAd {

	protected String adUnitId;
	protected String testDeviceId;
	protected AdEventHandler listener;

	private CompositeDisposable disposable;

	/**
	 * Recreates the container once it has been disposed. Without this, a call to addDisposable
	 * after disposeAll would reach a disposed composite, which disposes the new item straight
	 * away.
	 */
	private CompositeDisposable getDisposable() {
		if (disposable == null || disposable.isDisposed()) {
			disposable = new CompositeDisposable();
		}
		return disposable;
	}

	public AbstractAd setListener(AdEventHandler listener) {
		this.listener = listener;
		return this;
	}

	public AbstractAd setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
		return this;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	protected void addDisposable(Disposable disposable) {
		getDisposable().add(disposable);
	}

	/**
	 * Does nothing when no listener is set. Otherwise it sends UNKNOWN_CODE with the throwable's
	 * toString, then onNextAd, so the manager drops this network.
	 */
	protected void notifyError(BannerType type, Throwable error) {
		if (listener != null) {
			AdError2 e = new AdError2(type, AdError2.UNKNOWN_CODE,
					error.toString());
			listener.onAdFailed(e);
			listener.onNextAd();
		}
	}

	public AbstractAd setTestDeviceId(String testDeviceId) {
		this.testDeviceId = testDeviceId;
		return this;
	}

	protected void disposeAll() {
		getDisposable().dispose();
	}

}
