/*
 * Formats a span of milliseconds as days:hours:minutes:seconds, padding the last three fields to
 * two digits and dropping leftover milliseconds.
 */
package com.sdk.util;

import java.util.concurrent.TimeUnit;

public final class DurationFormat {

	public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
	public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
	public static final long ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);

	private static int millisPerSecond = 1000;
	private static double percentScale = 100.0;

	// For example formatDuration(3300) = 0:00:00:03, will be 3 seconds
	public static String formatDuration(long millis) {
		// Each step removes the larger unit and truncates. For example, 93,784,000 ms gives 1 day,
		// 2 hours, 3 minutes and 4 seconds, so "1:02:03:04". Note that minutes holds the hours,
		// seconds holds the minutes, and TotalSeconds holds the seconds.
		long day = TimeUnit.MILLISECONDS.toDays(millis);
		long hours2 = millis - TimeUnit.DAYS.toMillis(day);
		long minutes = TimeUnit.MILLISECONDS.toHours(hours2);
		long minutes2 = hours2 - TimeUnit.HOURS.toMillis(minutes);
		long seconds = TimeUnit.MILLISECONDS.toMinutes(minutes2);
		long seconds2 = minutes2 - TimeUnit.MINUTES.toMillis(seconds);
		long TotalSeconds = TimeUnit.MILLISECONDS.toSeconds(seconds2);

		String dayStr = day + ":";
		String hoursStr = (minutes < 10 ? "0" + minutes : minutes) + ":";
		String minutesStr = (seconds < 10 ? "0" + seconds : seconds) + ":";
		String secondsStr = (TotalSeconds < 10 ? "0" + TotalSeconds : TotalSeconds) + "";

		dayStr += hoursStr;
		dayStr += minutesStr;
		dayStr += secondsStr;
		return dayStr;
	}

}
