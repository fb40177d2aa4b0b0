/*
 * Provides fixed colors and themed icons for alarm screens. Each icon getter takes the color from
 * getPrimaryColor and passes it, with its drawable resource, to ViewUtils.tintedDrawable, so all
 * six icons share one tint. The color getters ignore the Context and return constant platform
 * colors.
 */
package com.sdk.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.fenlavo.alarm.R;
import com.sdk.util.ViewUtils;

public class AlarmIcons {

	/**
	 * Dark gray. A subclass that overrides this recolors every icon getter below, since each one
	 * calls it.
	 */
	public int getPrimaryColor(Context ctx) {
		return Color.DKGRAY;
	}

	public int getInverseColor(Context ctx) {
		return Color.WHITE;
	}

	public int getShadowColor(Context ctx) {
		return Color.BLACK;
	}

	public int getNoColor(Context ctx) {
		return Color.TRANSPARENT;
	}

	public Drawable getCalendarIcon(Context ctx) {
		int color = getPrimaryColor(ctx);
		return ViewUtils.tintedDrawable(ctx, R.drawable.ic_calendar, color);
	}

	public Drawable getTimeIcon(Context ctx) {
		int color = getPrimaryColor(ctx);
		return ViewUtils.tintedDrawable(ctx, R.drawable.ic_time, color);
	}

	public Drawable getRepeatIcon(Context ctx) {
		int color = getPrimaryColor(ctx);
		return ViewUtils.tintedDrawable(ctx, R.drawable.ic_repeat, color);
	}

	public Drawable getIntervalIcon(Context ctx) {
		int color = getPrimaryColor(ctx);
		return ViewUtils.tintedDrawable(ctx, R.drawable.ic_interval, color);
	}

	public Drawable getStartsIcon(Context ctx) {
		int color = getPrimaryColor(ctx);
		return ViewUtils.tintedDrawable(ctx, R.drawable.ic_starts, color);
	}

	public Drawable getEndsIcon(Context ctx) {
		int color = getPrimaryColor(ctx);
		return ViewUtils.tintedDrawable(ctx, R.drawable.ic_ends, color);
	}

}
