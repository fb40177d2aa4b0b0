/*
 * Static logging helper: debug output goes to the Android log under an "NTD " tag prefix only when
 * debug is on and the tag is not ignored. The error methods print stack traces, and reportError
 * and logError also send the exception to Crashlytics.
 */
package com.lorsalin.notewidget.tools;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Logger {

    private static boolean debugEnabled;
    private static List<String> ignoredTags = new ArrayList<>();

    /**
     * prints debug messages only if enabled
     */
    public static void debug(String tag, String msg) {
        if (debugEnabled && ignoredTags != null && !ignoredTags.contains(tag)) {
            // Concatenating with "" turns a null message into the text "null", so Log.d always
            // gets a string.
            Log.d("NTD " + tag, "" + msg);
        }
    }

    public static void reportError(String tag, Throwable t) {
        t.printStackTrace();
        // The tag goes out as a separate Crashlytics log line, attached to the exception report
        // that follows.
        Crashlytics.log(tag);
        Crashlytics.logException(t);
    }

    /**
     * prints debug messages only if enabled
     */
    public static void debugObjects(String tag, Object... msg) {
        if (debugEnabled && ignoredTags != null && !ignoredTags.contains(tag)) {
            String m = "";
            for (Object object : msg) {
                // getDeclaredFields lists each class's field declarations (modifiers, type and
                // name), not their values; values appear only through toString. A null element
                // throws NullPointerException at getClass.
                Field[] f = object.getClass().getDeclaredFields();
                m += Arrays.toString(f) + ": " + object.toString() + " ";
            }
            Log.d("NTD " + tag, "" + m);
        }
    }

    /**
     * prints debug error
     */
    public static void printError(Throwable e) {
        // Prints locally only; nothing is sent to Crashlytics.
        e.printStackTrace();
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logError(Throwable e) {
        // Same as reportError without the tag log line.
        e.printStackTrace();
        Crashlytics.logException(e);
    }
}
