/*
 * Value object for an ad failure: the network type, a numeric code and an optional message, which
 * toString formats.
 */
package com.fenlavo.ads;

import com.fenlavo.ads.banner2.BannerConfig.BannerType;

public class AdError2 {

	public static int UNKNOWN_CODE = -1;
	public static String NOT_LOADED_MESSAGE = "Ad is not loaded";
	public static String NO_AD_MESSAGE = "No ad for showing";

	private BannerType type;
	private int code;
	private String message;

	/**
	 * Leaves message null, so toString prints message='null'.
	 */
	public AdError2(BannerType type, int code) {
		this.type = type;
		this.code = code;
	}

	public AdError2(BannerType type, int code, String message) {
		this.type = type;
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "AdsError{"
				+ "type=" + type
				+ ", code=" + code
				+ ", message='" + message + '\''
				+ '}';
	}

}
