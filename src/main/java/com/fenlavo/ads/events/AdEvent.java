package com.fenlavo.ads.events;

import com.fenlavo.ads.AdError2;
import com.fenlavo.ads.banner2.BannerConfig.BannerType;

/**
 * Posted on the EventBus by a network: code 1 = initialised, 2 = loaded, 3 = shown, 4 = closed,
 * 5 = gave up waiting (with an error).
 */
public class AdEvent {

	private final BannerType type;
	private final int code;
	private final AdError2 error;
	private String adUnitId;

	public AdEvent(BannerType type, int code) {
		this(type, code, null);
	}

	public AdEvent(BannerType type, int code, AdError2 error) {
		this.type = type;
		this.code = code;
		this.error = error;
	}

	public BannerType getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public AdError2 getError() {
		return error;
	}

	public String getAdUnitId() {
		return adUnitId;
	}
}
