package com.fenlavo.util;

import android.util.Log;

/** Static logcat helpers */
public final class Logger {

    private static final String TAG = "Logger";

    /** Logs the strings joined by spaces and the stack of a Throwable among them */
    public static void log(Object... args) {
        Log.d(TAG, join(args), findError(args));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(Object... args) {
        Log.e(TAG, join(args), findError(args));
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void printError(Throwable e) {
        e.printStackTrace();
    }

    private static String join(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (!(arg instanceof Throwable)) {
                sb.append(arg).append(' ');
            }
        }
        return sb.toString().trim();
    }

    private static Throwable findError(Object[] args) {
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                return (Throwable) arg;
            }
        }
        return null;
    }
}
