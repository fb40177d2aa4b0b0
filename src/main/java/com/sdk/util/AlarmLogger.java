/*
 * Static logging shared by the whole SDK. Depending on two flags that both start off, messages go
 * to logcat, to a text file on external storage, to both, or nowhere. Logcat tags are prefixed
 * with TAG, while exceptions are printed to standard error whatever the flags say.
 */
package com.sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AlarmLogger {

	/**
	 * Public and non-final, so callers can change the logcat tag prefix at runtime.
	 */
	public static String TAG = "AlarmLogger ";
	private static boolean logcatEnabled = false;
	private static boolean fileLogEnabled = false;

	public static void logDivider() {
		if (logcatEnabled) {
			Log.d(TAG, "-----------------------------------------");
		}
		if (fileLogEnabled) {
			writeToFile(TAG, "-----------------------------------------", false);
		}
	}

	public static void log(String message) {
		if (logcatEnabled) {
			Log.d(TAG, message + " " + AlarmLogger.currentThreadInfo());
		}
		if (fileLogEnabled) {
			AlarmLogger.writeToFile(TAG, message, false);
		}
	}

	public static void logWithTag(String tag, String message) {
		if (logcatEnabled) {
			// Logcat gets TAG plus the tag and the calling thread; the file entry gets only the
			// bare tag and message.
			Log.d(TAG + tag, message + " " + AlarmLogger.currentThreadInfo());
		}
		if (fileLogEnabled) {
			AlarmLogger.writeToFile(tag, message, false);
		}
	}

	/**
	 * Appends one line, "[dd.MM.yy HH.mm.ss] tag: message", to AlarmLog.txt in the external
	 * storage root, creating the directory and file if needed. Because the string already ends in
	 * a newline and newLine adds another, an empty line follows each entry. Passing
	 * canRewriteSameTime as true deletes the old file first, and write errors are printed and
	 * swallowed.
	 */
	public static void writeToFile(String tag, String message, boolean canRewriteSameTime) {
		String currentTimeAsString = timestamp();

		String dirPath = logDirectory();
		String logString = "[" + currentTimeAsString + "] " + tag + ": " + message + "\n";

		File dir = new File(dirPath);
		File loggedFile = new File(dir + File.separator + "AlarmLog.txt");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (loggedFile.exists() && canRewriteSameTime) {
			loggedFile.delete();
		}

		if (!loggedFile.exists()) {
			try {
				loggedFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(loggedFile, true));
			try {
				writer.append(logString);
				writer.newLine();
			} finally {
				writer.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores both flags and prints only the stack trace.
	 */
	public static void logException(Throwable e) {
		e.printStackTrace();
	}

	public static void setLogcatEnabled(boolean enabled) {
		logcatEnabled = enabled;
	}

	public static void setFileLoggingEnabled(boolean enabled) {
		fileLogEnabled = enabled;
	}

	public static boolean isLogcatEnabled() {
		return logcatEnabled;
	}

	public static String currentThreadInfo() {
		return Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + ")";
	}

	private static String timestamp() {
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
		// shared by threads that log.
		return new SimpleDateFormat("dd.MM.yy HH.mm.ss", Locale.US)
				.format(new Date());
	}

	private static String logDirectory() {
		return Environment.getExternalStorageDirectory().toString();
	}
}
