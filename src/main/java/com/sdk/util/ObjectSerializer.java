package com.sdk.util;

import android.os.Parcelable;

/**
 * Gives the same bytes as ParcelHelper.marshall, so ParcelHelper.unmarshall reads them back.
 */
public final class ObjectSerializer {

	public static byte[] serialize(Parcelable parcelable) {
		return ParcelHelper.marshall(parcelable);
	}
}
